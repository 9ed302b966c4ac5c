package app.runtime;

import app.bridge.DelegatingCallbacks;
import app.inject.ValueFactory;
import app.provider.ValueProvider;

/** The transport runtime's object graph: the providers of its parts. */
public final class RuntimeComponent {
    public ValueProvider executor;
    public ValueProvider store;
    public DelegatingCallbacks callbacks;
    public ValueProvider scheduler;
    public ValueProvider runtime;
    public ValueFactory contextFactory;
}
