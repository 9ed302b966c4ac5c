package logging;

import android.util.Log;

/** A debug log line under a tag. */
public final class LogUtils {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
