package app.push.util;

import android.util.Log;

/** Tagged log of the push client; toast, log and event lines go to the "PushClient" tag. */
public final class LogUtil {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }

    public static void toast(String message) {
        Log.i("PushClient", message);
    }

    public static void log(String message) {
        Log.i("PushClient", message);
    }

    public static void event(String message) {
        Log.i("PushClient", message);
    }
}
