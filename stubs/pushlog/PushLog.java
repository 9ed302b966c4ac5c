// Stand-in for the OPPO push SDK's log (closed SDK, no registry serves it).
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
}
