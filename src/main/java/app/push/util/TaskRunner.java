package app.push.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs statistics work off the caller's thread, one task at a time. */
public final class TaskRunner {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private TaskRunner() {
    }

    public static void execute(String tag, Runnable task) {
        executor.execute(task);
    }
}
