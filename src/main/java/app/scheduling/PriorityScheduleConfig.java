package app.scheduling;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.time.Clock;

import java.util.Map;

/** The upload schedule of each priority, and the clock it is reckoned by. */
public final class PriorityScheduleConfig {
    public final Clock clock;
    public final Map<Priority, ScheduleEntry> entries;

    public PriorityScheduleConfig(Clock clock, Map<Priority, ScheduleEntry> entries) {
        this.clock = clock;
        this.entries = entries;
    }
}
