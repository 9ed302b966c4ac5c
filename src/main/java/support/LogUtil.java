package support;

import android.util.Log;

/** Tagged log of the push client's result tasks. */
public final class LogUtil {
    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }
}
