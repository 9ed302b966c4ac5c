package app.push.util;

/** Failure while reading or writing a push message. */
public class SdkException extends Exception {
    public SdkException(String message) {
        super(message);
    }

    public SdkException(Throwable cause) {
        super(cause);
    }
}
