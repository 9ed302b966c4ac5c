package androidx.fragment.app;

import android.util.Log;

/** Message helpers: a prefix with a throwable's text, the key of a mipush extra, a warning log. */
public final class I0_2 {
    public static String l(String prefix, Throwable t) {
        return prefix + " catch " + Log.getStackTraceString(t);
    }

    public static String B(int key) {
        return "extra_" + key;
    }

    public static void w(Throwable t, StringBuilder message, String tag) {
        Log.w(tag, message.append(t.getMessage()).toString(), t);
    }
}
