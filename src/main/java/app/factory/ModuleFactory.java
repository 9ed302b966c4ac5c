package app.factory;

import app.provider.ValueProvider;

/** Kind 5: provides the value of the provider it was given (a module's binding of it). */
public final class ModuleFactory implements ValueProvider {
    public final int kind;
    public final Object source;

    public ModuleFactory(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public Object get() {
        return ((ValueProvider) source).get();
    }
}
