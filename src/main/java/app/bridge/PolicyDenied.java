/*
 * A ShareCore that also carries a fixed privacy-not-accepted Throwable.
 */
package app.bridge;

/**
 * 隐私协议未同意时使用的默认平台
 */
public final class PolicyDenied extends ShareCore {
    public final Throwable error;

    public PolicyDenied() {
        error = new Throwable("Privacy policy is not accepted Use default platform");
    }
}
