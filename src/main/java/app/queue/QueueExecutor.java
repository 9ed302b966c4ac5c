/*
 * Runs tasks one after another over any executor. Each task is wrapped so that, when it ends, it
 * hands the next queued wrapper to the backing executor. Only one wrapper is ever running at a
 * time.
 */
package app.queue;

import app.executor.TaskExecutor;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/** Runs tasks one at a time, in the order given, on a backing executor. */
public final class QueueExecutor implements TaskExecutor {
    private final Executor backing;
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private Runnable active;

    public QueueExecutor(Executor backing) {
        this.backing = backing;
    }

    @Override
    public synchronized void execute(Runnable task) {
        tasks.add(() -> {
            try {
                task.run();
            } finally {
                // Because this is in a finally block, the chain keeps going even when a task
                // throws.
                scheduleNext();
            }
        });
        // A non-null active means a chain is already running and will reach this task by itself.
        if (active == null) {
            scheduleNext();
        }
    }

    private synchronized void scheduleNext() {
        active = tasks.poll();
        if (active != null) {
            backing.execute(active);
        }
    }
}
