/*
 * Writes info and error lines under the fixed tag "mcssdk"; warnings instead use whatever tag the
 * caller passes.
 */
package logs;

import android.util.Log;

/** The data-message SDK's log under "mcssdk". */
public final class PushLog {
    public static void info(String message) {
        Log.i("mcssdk", message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String message) {
        Log.e("mcssdk", message);
    }
}
