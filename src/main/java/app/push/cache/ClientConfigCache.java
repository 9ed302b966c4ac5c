package app.push.cache;

import java.util.HashMap;

import app.push.task.PushConfig;

/** The client's config cache with the start config and the per-package app infos. */
public class ClientConfigCache extends PushCache {
    public static final HashMap appInfoCache = new HashMap();
    public PushConfig config;

    /** Push is on unless the stored client status is 0. */
    public Status getStatus() {
        Status status = new Status();
        status.enabled = this.store.getInt("PUSH_CLIENT_STATUS", 1) != 0;
        return status;
    }

    public static final class Status {
        public boolean enabled;
    }
}
