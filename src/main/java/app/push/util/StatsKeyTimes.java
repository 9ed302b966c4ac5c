package app.push.util;

import java.util.HashMap;

/** Start times (ms) of the timed statistics, by key. */
public final class StatsKeyTimes {
    public static final HashMap<Integer, Long> startTimes = new HashMap<>();

    private StatsKeyTimes() {
    }
}
