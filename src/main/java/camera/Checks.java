/*
 * Zero passes, and any negative value throws IllegalArgumentException naming that value.
 */
package camera;

/** Rejects a negative value. */
public final class Checks {
    public static void checkValid(int value) {
        if (value < 0) {
            throw new IllegalArgumentException("Invalid value: " + value);
        }
    }
}
