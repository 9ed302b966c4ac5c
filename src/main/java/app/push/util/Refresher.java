package app.push.util;

import java.util.concurrent.Callable;

/** Keeps a value that refresh() loads again from its source; a failed load keeps the old value. */
public final class Refresher {
    private final Callable<?> source;
    public volatile Object value;
    public volatile Throwable failure;

    public Refresher(Callable<?> source) {
        this.source = source;
    }

    public void refresh() {
        try {
            value = source.call();
            failure = null;
        } catch (Exception e) {
            failure = e;
        }
    }
}
