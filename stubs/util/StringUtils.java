// Stand-in for the push core's small helpers (closed push SDK, no registry serves it): a prefs
// write, and an error log of a prefix and a throwable's message.
package util;

import android.content.SharedPreferences;
import android.util.Log;

public class StringUtils {

    public static void putString(SharedPreferences prefs, String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public static void logFailure(Throwable e, StringBuilder prefix, String tag) {
        Log.e(tag, prefix.append(e.getMessage()).toString(), e);
    }

    public static void logError(Throwable e, StringBuilder prefix, String tag) {
        logFailure(e, prefix, tag);
    }

    public static void logWithMessage(Throwable e, StringBuilder prefix, String tag) {
        logFailure(e, prefix, tag);
    }
}
