package app.jobs;

/** A refresh to run on request; counts its runs. */
public final class RefreshTask {
    private final Runnable refresh;
    public int runs;

    public RefreshTask(Runnable refresh) {
        this.refresh = refresh;
    }

    public void execute() {
        runs++;
        refresh.run();
    }
}
