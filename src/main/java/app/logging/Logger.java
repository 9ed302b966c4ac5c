package app.logging;

import android.util.Log;

/** Tagged log of the push client's tasks. */
public final class Logger {
    public static void log(String tag, String message) {
        Log.i(tag, message);
    }
}
