package app.player;

import app.parcel.MediaTimeline;

/** One playlist item's media source and the timeline last reported for it. */
public final class SourceHolder {
    public final Object uid;
    public MediaTimeline timeline;

    public SourceHolder(Object uid, MediaTimeline timeline) {
        this.uid = uid;
        this.timeline = timeline;
    }
}
