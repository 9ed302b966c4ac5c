// Stand-in for the vivo push client SDK under a renamed package (a closed vendor SDK that no registry serves).
package support;

import android.util.Log;

public final class PushLog {
    public static void error(String tag, String message) {
        Log.e("VivoPush." + tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w("VivoPush." + tag, message);
    }
}
