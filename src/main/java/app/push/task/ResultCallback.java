package app.push.task;

/** Answers a share result to the task that asked, once. */
public final class ResultCallback {
    public final PushTask task;
    public final boolean enabled;
    public Object result;

    public ResultCallback(PushTask task, boolean enabled) {
        this.task = task;
        this.enabled = enabled;
    }

    public void onCallback(Object result) {
        if (this.result == null) {
            this.result = result;
        }
    }
}
