/*
 * A static, non-instantiable wrapper writing info, warning and error lines under the tag
 * "PushChannel"; the error form also logs the throwable's stack trace.
 */
package log;

import android.util.Log;

/** The push channel's log. */
public final class Logger2 {
    private Logger2() {
    }

    public static void info(String message) {
        Log.i("PushChannel", message);
    }

    public static void warn(String message) {
        Log.w("PushChannel", message);
    }

    public static void error(String message, Throwable t) {
        Log.e("PushChannel", message, t);
    }
}
