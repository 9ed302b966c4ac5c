package app.method;

/** Creates the handler for a call from its registered factory. */
public interface MethodRegistry {
    MethodHandler create(CreationParams params);

    static MethodHandler createHandler(MethodRegistry registry, CreationParams params) {
        return registry.create(params);
    }
}
