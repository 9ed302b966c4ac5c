package app.push.util;

/** Holds the state of a retry that is scheduled to run later. */
public final class RetryHolder {
    public final Object value;

    public RetryHolder(Object value) {
        this.value = value;
    }
}
