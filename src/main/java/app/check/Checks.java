package app.check;

/** Argument and state checks that throw with the given message: those of nonOptional. */
public final class Checks {
    private Checks() {
    }

    public static void checkState(boolean expression, String message) {
        nonOptional.checkState(expression, message);
    }

    public static void checkArgument(boolean expression, String message) {
        nonOptional.checkArgument(expression, message);
    }
}
