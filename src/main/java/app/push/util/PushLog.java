/*
 * Passes a caller's tag and message straight to android.util.Log at debug, info or error level,
 * without throwables.
 */
package app.push.util;

import android.util.Log;

/** Tagged log of the push facade. */
public final class PushLog {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
