package app.audio;

import java.util.concurrent.ExecutorService;

/** Audio-track releases run on one shared executor, shut down when no release is pending. */
public final class AudioSink {
    public static final Object releaseExecutorLock = new Object();
    public static int pendingReleaseCount;
    public static ExecutorService releaseExecutor;

    private AudioSink() {
    }
}
