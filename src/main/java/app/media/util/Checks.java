/*
 * Throws IllegalStateException, with no message, when the given condition is false.
 */
package app.media.util;

/** Argument and state checks. */
public final class Checks {
    private Checks() {
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
