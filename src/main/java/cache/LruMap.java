package cache;

import java.util.LinkedHashMap;
import java.util.Map;

/** A map that drops its eldest entry past capacity (access order when asked). */
public final class LruMap extends LinkedHashMap<Object, Object> {
    private final int capacity;

    public LruMap(int capacity, float loadFactor, boolean accessOrder) {
        super(capacity, loadFactor, accessOrder);
        this.capacity = capacity;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<Object, Object> eldest) {
        return size() > capacity;
    }
}
