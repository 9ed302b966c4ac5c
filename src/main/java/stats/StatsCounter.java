package stats;

import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Keep-alive counters by name. A duration is kept as its start (elapsed realtime) in an
 * AtomicLong: reportDuration adds the time since that start, if one was set, and stores the new
 * start (0 for none).
 */
public final class StatsCounter {
    public final Map<String, AtomicLong> counts = new ConcurrentHashMap<>();
    public final Object connectionTime = new AtomicLong();
    public final Object mobileConnectionTime = new AtomicLong();
    public final Object mobileTime = new AtomicLong();

    public void increment(String name, long delta) {
        AtomicLong count = counts.get(name);
        if (count == null) {
            counts.putIfAbsent(name, new AtomicLong());
            count = counts.get(name);
        }
        count.addAndGet(delta);
    }

    public void reportDuration(String name, AtomicLong start, long newStart) {
        long started = start.getAndSet(newStart);
        if (started > 0L) {
            increment(name, SystemClock.elapsedRealtime() - started);
        }
    }

    public long get(String name) {
        AtomicLong count = counts.get(name);
        return count == null ? 0L : count.get();
    }
}
