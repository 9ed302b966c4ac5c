// Stand-in for a datatransport internal under a renamed package (the renamed type has no public twin in transport-runtime).
package metrics;

import java.util.Map;

/** Dropped-event counts per log source. */
public final class MetricsSnapshot {
    public final Map<String, Map<DropReason, Long>> dropped;

    public MetricsSnapshot(Map<String, Map<DropReason, Long>> dropped) {
        this.dropped = dropped;
    }
}
