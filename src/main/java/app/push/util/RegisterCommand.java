package app.push.util;

/** The result of registering a hybrid app: its id, the registration id and secret, and the error code (0 ok) with its reason. */
public final class RegisterCommand {
    public String appId;
    public long errorCode;
    public String reason;
    public String regId;
    public String regSecret;
}
