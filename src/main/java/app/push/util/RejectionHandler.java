package app.push.util;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/** A full queue drops the task with a warning instead of throwing at the caller. */
public final class RejectionHandler implements RejectedExecutionHandler {
    @Override
    public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
        Log2.Logger2.warn("task rejected by " + executor + ": " + runnable);
    }
}
