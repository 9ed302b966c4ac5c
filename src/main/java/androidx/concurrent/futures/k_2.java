package androidx.concurrent.futures;

/**
 * The completer that the merged dispatchers hand around: b sets the future's value, c fails it.
 * It wraps the {@link CallbackToFutureAdapter.Completer} of the future it completes.
 */
public final class k_2 {
    public final CallbackToFutureAdapter.Completer<Object> a;

    public k_2(CallbackToFutureAdapter.Completer<Object> completer) {
        this.a = completer;
    }

    /** Completes the future with value; false when it was already complete. */
    public boolean b(Object value) {
        return a.set(value);
    }

    /** Fails the future with throwable; false when it was already complete. */
    public boolean c(Throwable throwable) {
        return a.setException(throwable);
    }
}
