package app.push.util;

import java.util.HashMap;

/** Fallback hosts per domain. */
public final class HostManager {
    public static final HostManager instance = new HostManager();
    public final HashMap fallbacks = new HashMap();

    public static HostManager getInstance() {
        return instance;
    }

    /** The domain's fallback record; created when asked for and missing. */
    public synchronized HostFallback getHostFallback(String domain, boolean create) {
        HostFallback fallback = (HostFallback) this.fallbacks.get(domain);
        if (fallback == null && create) {
            fallback = new HostFallback(domain);
            this.fallbacks.put(domain, fallback);
        }
        return fallback;
    }
}
