package androidx.fragment.app;

import android.util.Log;

/** Message helpers: an error log, a prefix with a throwable's text, the key of a mipush extra, a warning log. */
public final class I0_2 {
    /** Logs an error: the message with the throwable. */
    public static void x(String msg, String tag, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static String l(String prefix, Throwable t) {
        return prefix + " catch " + Log.getStackTraceString(t);
    }

    public static String B(int key) {
        return "extra_" + key;
    }

    public static void w(Throwable t, StringBuilder message, String tag) {
        Log.w(tag, message.append(t.getMessage()).toString(), t);
    }

    /** The message started in the builder, ended with the throwable's message. */
    public static String j(Throwable t, StringBuilder message) {
        return message.append(t.getMessage()).toString();
    }

    /** A map of the one entry key to value. */
    public static <K, V> java.util.Map<K, V> s(K key, V value) {
        return java.util.Collections.singletonMap(key, value);
    }
}
