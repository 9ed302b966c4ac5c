package app.runtime;

import app.provider.ValueProvider;

import java.util.concurrent.Executors;

/** The runtime's default executor: a single background thread. */
public final class RuntimeDefaults implements ValueProvider {
    public static final RuntimeDefaults instance = new RuntimeDefaults();

    @Override
    public Object get() {
        return Executors.newSingleThreadExecutor();
    }
}
