package app.state;

import app.common.KeyBuilder;

/** The position of a state number in its state list: KeyBuilder.stateOf. */
public final class StateIndex {
    private StateIndex() {
    }

    public static int of(int state) {
        return KeyBuilder.stateOf(state);
    }
}
