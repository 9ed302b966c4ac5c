/*
 * Holds one eagerly created store; removing a key that is not in the map does nothing.
 */
package app.bridge2;

import java.util.HashMap;

/** Pending tiny data by key. */
public final class TinyDataStore {
    public static final TinyDataStore instance = new TinyDataStore();
    public final HashMap pending = new HashMap();

    public static TinyDataStore getInstance() {
        return instance;
    }

    public synchronized void remove(String key) {
        this.pending.remove(key);
    }
}
