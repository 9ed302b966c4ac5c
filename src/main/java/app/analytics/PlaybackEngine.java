package app.analytics;

import app.parcel.MediaTimeline;

/** The player as its analytics sees it: the current timeline and the index of the playing period in it. */
public interface PlaybackEngine {
    MediaTimeline getTimeline();

    /** The index of the playing period in the timeline, or -1 when there is none. */
    int getCurrentPeriodIndex();
}
