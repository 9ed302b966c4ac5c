// Stand-in for a datatransport internal under a renamed package (the renamed type has no public twin in transport-runtime).
package scheduling;

import runtime.TransportKey;

/** Schedules an upload for every transport that has stored events. */
public class StartupScheduler {
    public interface Scheduler {
        void schedule(TransportKey key, int attempt, boolean force);
    }

    public final Object store;
    public final Scheduler scheduler;

    public StartupScheduler(Object store, Scheduler scheduler) {
        this.store = store;
        this.scheduler = scheduler;
    }
}
