package app.media.log;

import androidx.media3.common.util.Log;

/** The player's log: writes through media3's log, which adds the throwable's trace. */
public final class PlayerLog {
    private PlayerLog() {
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
