/*
 * Joins the period uids of several timelines, in order, into one timeline. uids counts every
 * period first to size its array, then fills it timeline by timeline. offsets rebuilds that list
 * and walks it in the same order, looking each uid up in its own timeline for the offset.
 */
package app.player;

import app.parcel.MediaTimeline;
import app.parcel.PeriodInfo;

/** The timelines of the playlist's items joined in order; each period keeps its uid and offset. */
public final class PlaylistTimeline extends MediaTimeline {
    public final MediaTimeline[] timelines;

    public PlaylistTimeline(MediaTimeline... timelines) {
        super(uids(timelines), offsets(timelines));
        this.timelines = timelines;
    }

    private static Object[] uids(MediaTimeline[] timelines) {
        int count = 0;
        for (MediaTimeline timeline : timelines) {
            count += timeline.periodCount();
        }
        Object[] uids = new Object[count];
        int n = 0;
        for (MediaTimeline timeline : timelines) {
            for (int i = 0; i < timeline.periodCount(); i++) {
                uids[n++] = timeline.periodUid(i);
            }
        }
        return uids;
    }

    private static long[] offsets(MediaTimeline[] timelines) {
        Object[] uids = uids(timelines);
        long[] offsets = new long[uids.length];
        int n = 0;
        PeriodInfo period = new PeriodInfo();
        for (MediaTimeline timeline : timelines) {
            for (int i = 0; i < timeline.periodCount(); i++, n++) {
                // The lookup is made in the timeline that holds uids[n], and the shared PeriodInfo
                // is overwritten on each pass.
                offsets[n] = timeline.fillPeriod(uids[n], period).offsetUs;
            }
        }
        return offsets;
    }
}
