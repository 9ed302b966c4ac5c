package app.push.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;

import app.upload.DispatchThread;

/**
 * Runs tasks one after another on its own "PackageProcessor" thread. With a timeout (seconds)
 * the thread stops after that long idle and the next task starts a new one; handler hears
 * message 0 before and 1 after each task.
 */
public final class Dispatcher2 {
    public final int timeout;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public volatile boolean stopped;
    public DispatchThread current;

    public Dispatcher2(int timeout) {
        this.timeout = timeout;
    }

    @SuppressWarnings("unchecked")
    public synchronized void addTask(Task task) {
        if (current == null) {
            current = new DispatchThread(this);
            stopped = false;
            current.start();
        }
        ((LinkedBlockingQueue<Task>) current.queue).add(task);
    }
}
