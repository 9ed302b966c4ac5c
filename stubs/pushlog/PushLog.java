// Stand-in for the vivo push client SDK under a renamed package (a closed vendor SDK that no registry serves).
package pushlog;

import android.util.Log;

/** The push client's logger (tag "VivoPush"). */
public final class PushLog {
    public static boolean debugEnabled = true;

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
