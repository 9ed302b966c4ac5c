// Stand-in for the push SDKs' shared log (OPPO and vivo clients; closed SDKs no registry serves).
package pushlog;

import android.util.Log;

public class PushLog {
    public static boolean debugEnabled;
    public static boolean infoEnabled;
    public static boolean errorEnabled;

    public static void logInfo(String tag, String msg) {
        if (infoEnabled) {
            Log.i(tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (errorEnabled) {
            Log.e(tag, msg);
        }
    }

    public static void info(String message) {
        Log.i("VivoPush", message);
    }

    public static void warn(String tag, String message) {
        Log.w("VivoPush." + tag, message);
    }

    public static void error(String tag, Throwable t) {
        Log.e("VivoPush." + tag, String.valueOf(t.getMessage()), t);
    }
}
