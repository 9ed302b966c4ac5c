package app.push.util;

/** Where the client's context provider is registered. */
public final class ContextRegistry {
    public static final ContextRegistry instance = new ContextRegistry();
    public Object provider;

    public static ContextRegistry getInstance() {
        return instance;
    }
}
