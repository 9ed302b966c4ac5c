package app.push.util;

import com.xiaomi.push.service.XMPushService;

/** Records a reconnect of the push service at a time, pairing it with the pending disconnect. */
public final class ConnectTask implements Runnable {
    public final long time;
    public final int kind;
    public final XMPushService service;

    public ConnectTask(long time, int kind, XMPushService service) {
        this.time = time;
        this.kind = kind;
        this.service = service;
    }

    @Override
    public void run() {
        PushUtils2.updateConnectionStats(service, time);
    }
}
