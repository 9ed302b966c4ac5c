package app.channel;

/**
 * A message channel's two sides merged into one type: the handler of an incoming message, and
 * the reply target it answers through. Each implementer fills the side it plays.
 */
public interface FocusChecker {
    default void handleCall(Object message, app.bridge2.DispatchHolder reply) {
        throw new AbstractMethodError("handleCall");
    }

    default void handleResult(Object result) {
        throw new AbstractMethodError("handleResult");
    }
}
