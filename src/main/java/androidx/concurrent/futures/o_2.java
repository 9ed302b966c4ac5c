package androidx.concurrent.futures;

/** A future completed by its owner. */
public final class o_2 extends AbstractResolvableFuture<Object> {
    public boolean complete(Object value) {
        return set(value);
    }
}
