/*
 * Thin wrappers over android.util.Log at info, warning and error levels. Each caller passes its
 * own tag.
 */
package app.push.log;

import android.util.Log;

/** Tagged log for the data-message client. */
public final class PushLog {
    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
