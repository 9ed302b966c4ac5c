package app.push.util;

import app.provider.ValueProvider;

/** Provides the pair of what two providers give (kind 4: context and clock, kind 7: callbacks and module). */
public final class CompositeFactory implements ValueProvider {
    public final Object first;
    public final Object second;
    public final int kind;

    public CompositeFactory(Object first, Object second, int kind, boolean flag) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    static Object valueOf(Object provider) {
        return provider instanceof ValueProvider ? ((ValueProvider) provider).get() : provider;
    }

    @Override
    public Object get() {
        return new Object[]{valueOf(first), valueOf(second)};
    }
}
