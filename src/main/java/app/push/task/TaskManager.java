package app.push.task;

import android.os.Handler;
import android.os.Looper;

/** Runs the client's callback work on the main thread. */
public final class TaskManager {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(Runnable task) {
        handler.post(task);
    }
}
