package app.exec;

/**
 * Wraps a task handed to a delegating executor. Kind 0 runs the task as it is; any other kind
 * runs it at background thread priority and restores the priority afterwards.
 */
public final class RunnableWrapper implements Runnable {
    public final Runnable runnable;
    public final int kind;

    public RunnableWrapper(Runnable runnable, int kind) {
        this.runnable = runnable;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.kind == 0) {
            this.runnable.run();
            return;
        }
        int priority = android.os.Process.getThreadPriority(android.os.Process.myTid());
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        try {
            this.runnable.run();
        } finally {
            android.os.Process.setThreadPriority(priority);
        }
    }
}
