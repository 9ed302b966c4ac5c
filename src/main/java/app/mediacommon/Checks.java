package app.mediacommon;

/** State checks of the media code; the same check as app.media.util.Checks. */
public final class Checks {
    private Checks() {
    }

    public static void checkState(boolean expression) {
        app.media.util.Checks.checkState(expression);
    }
}
