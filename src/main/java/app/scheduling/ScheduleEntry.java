package app.scheduling;

import java.util.Set;

/** When uploads of one priority run: after delta ms, at most maxAllowedDelay ms late, under the flags. */
public final class ScheduleEntry {
    public final long delta;
    public final long maxAllowedDelay;
    public final Set<ScheduleFlag> flags;

    public ScheduleEntry(long delta, long maxAllowedDelay, Set<ScheduleFlag> flags) {
        this.delta = delta;
        this.maxAllowedDelay = maxAllowedDelay;
        this.flags = flags;
    }
}
