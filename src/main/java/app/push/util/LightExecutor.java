package app.push.util;

import java.util.concurrent.atomic.AtomicReference;

/** The shared pool for short push jobs; the current instance is replaced once it has terminated. */
public final class LightExecutor extends NamedExecutor {
    public static final AtomicReference executorRef = new AtomicReference();

    public LightExecutor(int capacity, String name) {
        super(capacity, name);
    }
}
