package app.push.util;

/** The process's statistics manager. */
public final class StatsHub {
    public static final StatsManager manager = new StatsManager();

    private StatsHub() {
    }
}
