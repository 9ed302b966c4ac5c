package app.common;

import app.analytics.PlaybackEngine;
import app.collections.ResultMapper;
import app.parcel.MediaTimeline;
import app.parcel.PeriodInfo;
import app.source.PeriodId;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Follows the player's queue of media periods: the playing, reading and current periods, and the
 * timeline each of them belongs to.
 */
public final class PeriodQueueTracker {
    public ResultMapper queue = ResultMapper.copyOf(Collections.emptyList());
    public PeriodId playingPeriod;
    public PeriodId readingPeriod;
    public PeriodId currentPeriod;
    public final PeriodInfo period = new PeriodInfo();
    public Map<PeriodId, MediaTimeline> timelines = new HashMap<>();

    /**
     * The period of the queue (or, with an empty queue, the playing period) whose uid is the
     * player's current period; null when none is. period is filled with that current period.
     */
    public static PeriodId findCurrent(PlaybackEngine player, ResultMapper queue, PeriodId playingPeriod, PeriodInfo period) {
        MediaTimeline timeline = player.getTimeline();
        int index = player.getCurrentPeriodIndex();
        if (timeline.isEmpty() || index == -1) {
            return null;
        }
        Object uid = timeline.periodUid(index);
        timeline.fillPeriod(uid, period);
        for (Object entry : queue) {
            if (((PeriodId) entry).uid.equals(uid)) {
                return (PeriodId) entry;
            }
        }
        if (queue.isEmpty() && playingPeriod != null && playingPeriod.uid.equals(uid)) {
            return playingPeriod;
        }
        return null;
    }

    /**
     * Maps each tracked period to the preferred timeline when it holds the period, else keeps the
     * timeline it had; periods in neither are dropped.
     */
    public void updateTimelines(MediaTimeline preferred) {
        Set<PeriodId> periods = new LinkedHashSet<>();
        for (Object entry : queue) {
            periods.add((PeriodId) entry);
        }
        periods.add(playingPeriod);
        periods.add(readingPeriod);
        periods.add(currentPeriod);
        Map<PeriodId, MediaTimeline> updated = new HashMap<>();
        for (PeriodId id : periods) {
            if (id == null) {
                continue;
            }
            if (preferred.indexOfPeriod(id.uid) != -1) {
                updated.put(id, preferred);
            } else if (timelines.containsKey(id)) {
                updated.put(id, timelines.get(id));
            }
        }
        timelines = updated;
    }
}
