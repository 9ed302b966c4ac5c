/*
 * Captures one disconnection's parameters in final fields at construction and, when run, forwards
 * them in the same order to PushUtils2.recordDisconnect. Any Exception thrown by that call is
 * caught and handed to S_2.s with a message prefix, so it never leaves run.
 */
package app.push.util;

import com.ixrevan.sns.internal.features.data.model.common.S_2;
import com.xiaomi.push.service.XMPushService;

public final class DisconnectStatsTask implements Runnable {
    public final XMPushService service;
    public final String packageName;
    public final boolean isConnected;
    public final long durationMs;
    public final int connType;
    public final long timestamp;
    public final int count;
    public final int networkType;
    public final String reason;
    public final int versionCode;

    public DisconnectStatsTask(XMPushService service,
                        String pkgName,
                        boolean isConnected,
                        long durationMs,
                        int connType,
                        long timestamp,
                        int count,
                        int net,
                        String reason,
                        int versionCode) {
        this.service = service;
        this.packageName = pkgName;
        this.isConnected = isConnected;
        this.durationMs = durationMs;
        this.connType = connType;
        this.timestamp = timestamp;
        this.count = count;
        this.networkType = net;
        this.reason = reason;
        this.versionCode = versionCode;
    }

    @Override
    public final void run() {
        // The catch covers only Exception subclasses; an Error thrown by recordDisconnect would
        // still escape run.
        try {
            PushUtils2.recordDisconnect(service, packageName, isConnected, durationMs, connType, timestamp, count, networkType, reason,
                            versionCode);
        } catch (Exception e) {
            S_2.s(e, new StringBuilder("DisconnectStatsSP onDisconnection exception: "));
        }
    }


}
