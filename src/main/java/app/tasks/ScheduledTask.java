package app.tasks;

import app.work.WorkRunner;

/** A work runner queued on its executor; kind tells what queued it (10: a restart). */
public final class ScheduledTask implements Runnable {
    public final int kind;
    public final WorkRunner runner;

    public ScheduledTask(int kind, WorkRunner runner) {
        this.kind = kind;
        this.runner = runner;
    }

    @Override
    public void run() {
        runner.run();
    }
}
