package app.push.util;

import java.util.concurrent.atomic.AtomicBoolean;

/** Whether pings are being counted for the connect statistics. */
public final class PingState {
    public static final PingState instance = new PingState();
    public final Object active = new AtomicBoolean();
}
