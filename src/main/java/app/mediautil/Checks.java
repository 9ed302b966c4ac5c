package app.mediautil;

/** Argument checks of the media code. */
public final class Checks {
    public static void checkArgument(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }
}
