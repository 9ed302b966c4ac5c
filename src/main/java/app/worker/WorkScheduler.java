package app.worker;

import java.util.concurrent.Executor;

/** Runs submitted work on its executor, in the order submitted when that executor is serial. */
public final class WorkScheduler {
    private final Executor executor;

    public WorkScheduler(Executor executor) {
        this.executor = executor;
    }

    public void submit(Runnable work) {
        executor.execute(work);
    }
}
