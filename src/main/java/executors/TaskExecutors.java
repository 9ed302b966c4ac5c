/*
 * Shares a single worker thread that runs submitted tasks one at a time in submission order, and a
 * handler posting to the main thread.
 */
package executors;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The data-message client's worker and main-thread handler. */
public final class TaskExecutors {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
}
