// Stand-in for a datatransport internal under a renamed package (the renamed type has no public twin in transport-runtime).
package logging;

import android.util.Log;

/** The transport's log tags and helpers. */
public final class Logs {
    public static String tag(String name) {
        return "TRuntime." + name;
    }

    public static void logError(String name, String message, Throwable e) {
        Log.e(tag(name), message, e);
    }

    public static void logValue(Object value, String name, String format) {
        Log.d(tag(name), String.format(format, value));
    }
}
