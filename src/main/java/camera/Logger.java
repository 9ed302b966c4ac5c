package camera;

import android.util.Log;

/** The camera code's warning log. */
public final class Logger {
    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
}
