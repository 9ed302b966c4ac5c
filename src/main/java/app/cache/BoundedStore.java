package app.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/** A map that keeps at most capacity entries, dropping the least recently used one. */
public final class BoundedStore extends LinkedHashMap<Object, Object> {
    private final int capacity;

    public BoundedStore(int capacity) {
        super(16, 0.75f, true);
        this.capacity = capacity;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<Object, Object> eldest) {
        return size() > capacity;
    }
}
