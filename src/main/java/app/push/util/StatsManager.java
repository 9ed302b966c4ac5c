package app.push.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects statistics events until they are taken for upload, at most 100 (the oldest go first).
 * current() is the push service the events come from, once it has started.
 */
public final class StatsManager {
    public static volatile Context service;
    public final List<StatsEvent> events = new ArrayList<>();

    public static Context current() {
        return service;
    }

    public StatsEvent createEvent() {
        return new StatsEvent();
    }

    public synchronized void addEvent(StatsEvent event) {
        if (events.size() >= 100) {
            events.remove(0);
        }
        events.add(event);
    }

    public synchronized List<StatsEvent> drain() {
        List<StatsEvent> taken = new ArrayList<>(events);
        events.clear();
        return taken;
    }
}
