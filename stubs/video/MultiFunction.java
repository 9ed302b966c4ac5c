// Stand-in for a datatransport internal under a renamed package (the renamed type has no public twin in transport-runtime).
package video;

import android.database.Cursor;

import metrics.DropReason;
import metrics.MetricsSnapshot;
import reporting.MetricsBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/** Reads the dropped-event rows (log source, reason, count) into a snapshot, one map per source. */
public final class MultiFunction implements Function<Cursor, Object> {
    public final Object store;
    public final HashMap<Object, Object> map;
    public final MetricsBuilder builder;
    public final int kind;

    public MultiFunction(Object store, HashMap<Object, Object> map, MetricsBuilder builder, int kind) {
        this.store = store;
        this.map = map;
        this.builder = builder;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object apply(Cursor cursor) {
        Map<String, Map<DropReason, Long>> dropped = new HashMap<>();
        while (cursor.moveToNext()) {
            String source = cursor.getString(0);
            DropReason reason = DropReason.values()[cursor.getInt(1)];
            dropped.computeIfAbsent(source, k -> new HashMap<>()).put(reason, cursor.getLong(2));
        }
        map.putAll(dropped);
        ((ArrayList<Object>) builder.sourceMetrics).addAll(dropped.keySet());
        return new MetricsSnapshot(dropped);
    }
}
