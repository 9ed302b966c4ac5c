package app.push.util;

/** Told when the push socket closes: the reason code, the error if any, and whether to notify. */
public interface SocketCallback {
    void onSocketClosed(int code, Exception error, boolean notify);
}
