package app.push.util;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The keep-alive state shared by the network and socket hooks: the handler its tasks run on,
 * the socket callback, the connection flags and the socket's two ends.
 */
public final class DefaultsHolder {
    public final int kind;
    public volatile Object handler;
    public final Object callbackRef = new AtomicReference<SocketCallback>();
    public final Object mobileConnected = new AtomicBoolean();
    public final Object clockRunning = new AtomicBoolean();
    public final Object socketConnected = new AtomicBoolean();
    public final Object sourceAddress = new AtomicReference<String>();
    public final Object sourcePort = new AtomicInteger();
    public final Object targetAddress = new AtomicReference<String>();
    public final Object targetPort = new AtomicInteger();

    public DefaultsHolder(int kind) {
        this.kind = kind;
    }
}
