package shared;

/** The message-flag bits of a notification permission state: on (2) gives 1, off (3) gives 2, unknown 0. */
public final class KeyBuilder {
    private KeyBuilder() {
    }

    public static int flagOf(int appOpState) {
        return appOpState == 2 ? 1 : appOpState == 3 ? 2 : 0;
    }
}
