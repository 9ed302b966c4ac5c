/*
 * Static wrappers over android.util.Log. log and logThrowable always use the tag "PushService",
 * while warn and error take the caller's tag.
 */
package app.log;

import android.util.Log;

/** The push service's log. */
public final class Logger {
    /**
     * Private, so the class is reached only through its static methods.
     */
    private Logger() {
    }

    public static void log(String message) {
        Log.i("PushService", message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void logThrowable(Throwable t) {
        Log.e("PushService", "", t);
    }
}
