package androidx.fragment.app;

import android.util.Log;

/** Message helpers. */
public final class I0_2 {
    /** Logs an error: the message with the throwable. */
    public static void x(String msg, String tag, Throwable t) {
        Log.e(tag, msg, t);
    }
}
