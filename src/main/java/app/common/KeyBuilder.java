package app.common;

/**
 * Maps a state number (1 for the first state, 0 for none) to its position in the state list, so
 * an unset state gives -1 and falls to the caller's unknown-state branch.
 */
public final class KeyBuilder {
    private KeyBuilder() {
    }

    public static int stateOf(int state) {
        return state - 1;
    }
}
