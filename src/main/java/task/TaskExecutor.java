/*
 * Runs tasks one at a time, in submission order, on one shared background thread; a task's
 * Throwable is logged and swallowed, so later tasks still run.
 */
package task;

import app.bridge.SdkUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs SDK tasks one after another on one background thread. */
public final class TaskExecutor {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void execute(TaskBase task) {
        executor.execute(() -> {
            try {
                task.run();
            } catch (Throwable t) {
                SdkUtils.logDebugThrowable(t);
            }
        });
    }
}
