/*
 * Static helpers that send every message to Android's log under one fixed tag, at verbose, debug,
 * info, warning or error level. Several methods are aliases with identical output, so callers may
 * use either name.
 */
package logging;

import android.util.Log;

/** The push SDK's logger (tag "MiPush"). */
public final class Logger2 {
    private static final String TAG = "MiPush";

    public static void log(String message) {
        Log.v(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    /**
     * Logs only the throwable's stack trace at info level, with an empty message.
     */
    public static void i(Throwable t) {
        Log.i(TAG, "", t);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void warning(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(String message, Throwable t) {
        Log.e(TAG, message, t);
    }

    /**
     * The tag argument becomes a prefix in the message text, not the log tag; for example ("Net",
     * "up") logs "Net up" under "MiPush".
     */
    public static void logTagged(String tag, String message) {
        Log.i(TAG, tag + " " + message);
    }

    public static void logMessage(String message) {
        Log.i(TAG, message);
    }

    public static void logError(String message, Throwable t) {
        Log.e(TAG, message, t);
    }

    public static void logException(Throwable t) {
        Log.e(TAG, "", t);
    }

    /**
     * Unlike logException, this writes the throwable at warning level.
     */
    public static void logThrowable(Throwable t) {
        Log.w(TAG, "", t);
    }
}
