/*
 * Records connection statistics in one of two modes chosen by the constructor. Mode 0 is built
 * from a Context and keeps the application context. On disconnection or reconnection it posts a
 * monitor task through TaskRunner when ConnectStatsHelper is enabled. Mode 1 treats the context
 * field as the push service and, when NetUtils.isPushAllowed is true, queues disconnect or connect
 * tasks on that service's Dispatcher. Reconnection stores the current network type, in the helper
 * for mode 0 or in NetUtils.lastNetType for mode 1, and the next disconnection reads it back as
 * the previous type.
 */
package app.push.util;

import android.content.Context;

import com.xiaomi.push.service.XMPushService;

import java.util.List;

import app.log.Logger;
import app.stats.ConnectStatMonitor;

public final class ConnectionStatListener implements ConnectionListener {
    /**
     * 0 for the Context constructor and 1 for the no-argument one; the callbacks send every value
     * other than 0 down the push-service path.
     */
    public final int mode;
    /**
     * Mode 1 never sets this, yet its callbacks cast it to the push service type, so it must be
     * assigned a service instance before any disconnection or reconnection callback arrives.
     */
    public Context context;

    public ConnectionStatListener(Context context) {
        this.mode = 0;
        this.context = context.getApplicationContext();
    }

    public ConnectionStatListener() {
        this.mode = 1;
    }

    @Override
    public void onConnecting(Packet packet) {
        // Connecting does nothing in either mode.
        switch(this.mode) {
            case 0:
            default:
                break;
            case 1:
        }

    }

    private void onConnected(Packet packet) {
    }

    @Override
    public void onConnectionFailed(Packet packet, Exception error) {
        // A failed connection does nothing in either mode.
        switch(this.mode) {
            case 0:
            default:
                break;
            case 1:
        }

    }

    @Override
    public void onDisconnected(Packet packet, int reason, Exception error) {
        switch(this.mode) {
            case 0:
                Context appContext = this.context;
                if (appContext != null) {
                    ConnectStatsHelper helper = ConnectStatsHelper.getInstance(appContext);
                    Context helperContext = helper.context;
                    try {
                        if (ConnectStatsHelper.isEnabled(helperContext)) {
                            long now = System.currentTimeMillis();
                            // Current type; the helper's stored netType is read just below but not
                            // updated here, so it still holds the type seen at the last
                            // reconnection.
                            int netType = ConnectStatsHelper.getNetworkType();
                            ConnectStatMonitor monitor = ConnectStatMonitorHolder.monitor;
                            int previousNetType = helper.netType;
                            // A null helper context is only logged, and no task is posted.
                            if (helperContext == null) {
                                Logger.warn("ConnectStatMonitor", "on disconnection context is null");
                            } else {
                                TaskRunner.execute("ConnectStatMonitor", new DisconnectionStatTask(monitor, helperContext, now, reason, netType, previousNetType));
                            }
                        }
                    } catch (Throwable e) {
                        // Any failure, including inside the helper, is logged so the callback
                        // never throws back into the connection code.
                        Logger.error("ConnectStatsHelper", "onDisconnection occurred error: " + e.getMessage());
                    }
                }
                return;
            default:
                XMPushService service = (XMPushService)this.context;
                String topic = ((ClientPacket)packet).topic;
                // Recording happens only when isPushAllowed returns true; otherwise nothing is
                // queued.
                if (!NetUtils.isPushAllowed(service)) {
                    List samples = PushSamplingHelper.sampleSuffixes;
                    return;
                }

                long now = System.currentTimeMillis();
                // getNetType must run before netId is read below, because it refreshes netId for
                // the current network as a side effect.
                int netType = NetUtils.getNetType();
                boolean wifi = NetworkInfoHelper.isWifi();
                long time = Clock.getTime();
                int serviceState = com.xiaomi.push.service.O0_2.b(service).a();
                String netId;
                // Same class lock that NetUtils.updateNetId takes, so the read sees a complete
                // update.
                synchronized (NetUtils.class) {
                    netId = NetUtils.netId;
                }
                // Type stored by the last reconnection, or -1 if none has happened yet.
                int lastNetType = NetUtils.lastNetType;
                // The queued task carries the topic, wifi flag, both timestamps, the reason, the
                // service state, both network types and the network id captured above.
                Dispatcher.getInstance(service).addTask(new DisconnectStatsTask(service, topic, wifi, now, reason, time, serviceState, netType, netId, lastNetType), 0);
                List samples = PushSamplingHelper.sampleSuffixes;
                return;
        }

    }

    private void onCloseFailed(Packet packet, Exception error) {
    }

    @Override
    public void onReconnected(Packet packet) {
        switch(this.mode) {
            case 0:
                Context appContext = this.context;
                if (appContext != null) {
                    ConnectStatsHelper helper = ConnectStatsHelper.getInstance(appContext);
                    Context helperContext = helper.context;
                    try {
                        if (ConnectStatsHelper.isEnabled(helperContext)) {
                            long now = System.currentTimeMillis();
                            // Stores the current type in the helper so the next disconnection
                            // reports it as the previous type.
                            int netType = helper.netType = ConnectStatsHelper.getNetworkType();
                            ConnectStatMonitor monitor = ConnectStatMonitorHolder.monitor;
                            if (helperContext == null) {
                                Logger.warn("ConnectStatMonitor", "on reconnection context is null");
                            } else {
                                TaskRunner.execute("ConnectStatMonitor", new ReconnectionStatTask(monitor, helperContext, now, netType));
                            }
                        }
                    } catch (Throwable e) {
                        Logger.error("ConnectStatsHelper", "onReconnection occurred error: " + e.getMessage());
                    }
                }
                return;
            default:
                XMPushService service = (XMPushService)this.context;
                if (!NetUtils.isPushAllowed(service)) {
                    List samples = PushSamplingHelper.sampleSuffixes;
                    return;
                }

                long now = System.currentTimeMillis();
                // Saved so the next mode-1 onDisconnected can report it as the last network type.
                NetUtils.lastNetType = NetUtils.getNetType();
                Dispatcher.getInstance(service).addTask(new ConnectTask(now, 0, service), 0);
                List samples = PushSamplingHelper.sampleSuffixes;
                return;
        }

    }

    private void onClosed(Packet packet) {
    }

    private void onSendFailed(Packet packet, Exception error) {
    }
}
