package app.scheduling;

import app.delivery.BackendFactory;
import app.worker.WorkScheduler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

/**
 * Schedules events to the transport backends registered by name; the sends are queued on
 * workQueue.
 */
public final class BackendManager {
    public static final Logger LOGGER = Logger.getLogger("BackendManager");

    public final Map<String, BackendFactory> backendRegistry = new ConcurrentHashMap<>();
    public final WorkScheduler workQueue;

    public BackendManager(WorkScheduler workQueue) {
        this.workQueue = workQueue;
    }

    public void register(String backendName, BackendFactory backend) {
        backendRegistry.put(backendName, backend);
    }
}
