/*
 * Captures a disconnect's time, reason and network types when it is built, then hands them to the
 * monitor when run, so the recording can be queued onto another thread.
 */
package app.push.util;

import android.content.Context;

import app.stats.ConnectStatMonitor;

/** Records one drop of the connection in the connect statistics. */
public final class DisconnectionStatTask implements Runnable {
    final ConnectStatMonitor monitor;
    final Context context;
    final long time;
    final int reason;
    final int netType;
    final int previousNetType;

    public DisconnectionStatTask(ConnectStatMonitor monitor, Context context, long time, int reason, int netType, int previousNetType) {
        this.monitor = monitor;
        this.context = context;
        this.time = time;
        this.reason = reason;
        this.netType = netType;
        this.previousNetType = previousNetType;
    }

    @Override
    public void run() {
        // Passes the arguments in the order they were captured, including both network types.
        monitor.onDisconnection(context, time, reason, netType, previousNetType);
    }
}
