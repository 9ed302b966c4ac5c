package logging;

import android.util.Log;

/** The push SDK's log under "PushSDK". */
public final class Logger2 {
    public static void log(String message) {
        Log.d("PushSDK", message);
    }

    public static void logMessage(String message) {
        Log.i("PushSDK", message);
    }

    public static void logTagged(String tag, String message) {
        Log.i("PushSDK", "[" + tag + "] " + message);
    }

    public static void info(String message) {
        Log.i("PushSDK", message);
    }

    public static void warn(String message) {
        Log.w("PushSDK", message);
    }

    public static void error(String message) {
        Log.e("PushSDK", message);
    }
}
