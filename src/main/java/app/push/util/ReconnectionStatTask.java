/*
 * Captures a context, a time and a network type so the monitor's reconnection record can run
 * later, on whatever thread runs the task, with those values unchanged.
 */
package app.push.util;

import android.content.Context;

import app.stats.ConnectStatMonitor;

/** Records one return of the connection in the connect statistics. */
public final class ReconnectionStatTask implements Runnable {
    final ConnectStatMonitor monitor;
    final Context context;
    final long time;
    final int netType;

    public ReconnectionStatTask(ConnectStatMonitor monitor, Context context, long time, int netType) {
        this.monitor = monitor;
        this.context = context;
        this.time = time;
        this.netType = netType;
    }

    @Override
    public void run() {
        monitor.onReconnection(context, time, netType);
    }
}
