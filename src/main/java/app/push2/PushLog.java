package app.push2;

import android.util.Log;

/** The push SDK's log. */
final class PushLog {
    private PushLog() {
    }

    static void error(String message) {
        Log.e("HonorPush", message);
    }
}
