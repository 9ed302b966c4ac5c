package app.work;

import app.executor.TaskExecutor;

/** A piece of work that runs, and is run again, on its executor. */
public final class WorkRunner implements Runnable {
    public final TaskExecutor executor;
    private final Runnable work;

    public WorkRunner(TaskExecutor executor, Runnable work) {
        this.executor = executor;
        this.work = work;
    }

    @Override
    public void run() {
        work.run();
    }
}
