package app.player;

import app.parcel.MediaTimeline;
import app.source.PeriodId;

/** What the player plays at one moment: the timeline, the playing period and its positions. */
public final class PlaybackSnapshot {
    public final MediaTimeline timeline;
    public final PeriodId periodId;
    /** The position that was asked for in the period, in microseconds. */
    public final long requestedPositionUs;
    /** The position reached in the period, in microseconds. */
    public final long positionUs;

    public PlaybackSnapshot(MediaTimeline timeline, PeriodId periodId, long requestedPositionUs, long positionUs) {
        this.timeline = timeline;
        this.periodId = periodId;
        this.requestedPositionUs = requestedPositionUs;
        this.positionUs = positionUs;
    }
}
