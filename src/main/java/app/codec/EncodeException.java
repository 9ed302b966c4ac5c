package app.codec;

/** An encoder failure as its callback receives it. */
public class EncodeException extends Exception {
    public EncodeException(String message, Throwable cause) {
        super(message, cause);
    }
}
