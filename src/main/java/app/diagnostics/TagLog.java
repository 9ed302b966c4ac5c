/*
 * Sends a message to Android's info-level log under the caller's tag.
 */
package app.diagnostics;

import android.util.Log;

/** Tagged info log. */
public final class TagLog {
    private TagLog() {
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }
}
