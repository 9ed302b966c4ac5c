package logging;

import android.util.Log;

/** The registration flow's log; debug and verbose output are switched on by device checks. */
public final class Logger {
    public static boolean debugEnabled;
    public static boolean verboseEnabled;

    public static void info(String message) {
        Log.i("MiPush", message);
    }

    public static void warn(String message) {
        Log.w("MiPush", message);
    }

    public static void error(Throwable t) {
        Log.e("MiPush", "", t);
    }
}
