package app.inject;

import app.provider.ValueProvider;

/** Provides the one instance it was given. */
public final class ValueFactory implements ValueProvider {
    public final Object instance;

    public ValueFactory(Object instance) {
        this.instance = instance;
    }

    @Override
    public Object get() {
        return instance;
    }
}
