package app.push.util;

/** The result of unregistering a hybrid app: the error code (0 ok) and its reason. */
public final class UnregisterCommand {
    public long errorCode;
    public String reason;
}
