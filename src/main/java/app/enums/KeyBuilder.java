package app.enums;

/** The position of a state number in its state list: app.common.KeyBuilder.stateOf. */
public final class KeyBuilder {
    private KeyBuilder() {
    }

    public static int ordinalOf(int state) {
        return app.common.KeyBuilder.stateOf(state);
    }
}
