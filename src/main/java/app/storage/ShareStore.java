package app.storage;

import java.util.HashMap;
import java.util.Map;

/** Records kept per share platform: prepare opens the store, load reads a platform's record, submit writes it. */
public final class ShareStore {
    public Map<Object, Object> records;

    public synchronized void prepare() {
        if (records == null) {
            records = new HashMap<>();
        }
    }

    public synchronized Object load(Object platform) {
        prepare();
        return records.get(platform);
    }

    public synchronized void submit(Object platform, Object record) {
        prepare();
        records.put(platform, record);
    }
}
