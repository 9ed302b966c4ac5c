package app.log;

import android.util.Log;

/** The push SDK's log as the token and thread code write it. */
public final class Logger2 {
    public static void info(String message) {
        Log.i("PushSDK", message);
    }

    public static void i(Throwable t) {
        Log.i("PushSDK", "", t);
    }
}
