package app.method;

/** A handler created for a method call; invoke runs it and answers through the callback. */
public interface MethodHandler {
    void invoke(CreationParams params, Object callback);
}
