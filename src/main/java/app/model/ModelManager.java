package app.model;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the sessions operations report in its cache; refresh() publishes them when the cache
 * changed since the last refresh.
 */
public final class ModelManager {
    /** Who watches the model. */
    public static final class State {
        public ModelObserver observer;
    }

    /** The sessions known so far, by the operation's hash key. */
    public static final class SessionRegistry {
        public final Map<Object, Object> sessions = new LinkedHashMap<>();
    }

    public static final class SessionCache {
        public final SessionRegistry registry = new SessionRegistry();
    }

    public final State state = new State();
    public final SessionCache cache = new SessionCache();
    /** Set when the cache changed and the published sessions are stale. */
    public boolean dirty;
    public Map<Object, Object> published = Collections.emptyMap();

    public void refresh() {
        if (!dirty) {
            return;
        }
        published = Collections.unmodifiableMap(new LinkedHashMap<>(cache.registry.sessions));
        dirty = false;
    }
}
