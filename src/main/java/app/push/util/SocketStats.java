package app.push.util;

import stats.StatsCounter;

/** The keep-alive counters of the push socket and the mobile network. */
public final class SocketStats {
    public static final StatsCounter counters = new StatsCounter();

    private SocketStats() {
    }
}
