package app.push.util;

/** A failure that carries the exception that caused it. */
public class WrappedException extends Exception {
    public final Throwable wrapped;

    public WrappedException(String message, Throwable wrapped) {
        super(message);
        this.wrapped = wrapped;
    }
}
