package app.listener;

/** The result listener of an unbind command, which has nothing to keep. */
public final class DefaultStateListener {
}
