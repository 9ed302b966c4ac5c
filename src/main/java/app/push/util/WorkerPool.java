package app.push.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The push facade's background worker. */
public final class WorkerPool {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
}
