package app.parcel;

import java.util.Objects;

/** The periods of a piece of media, in order, each with its uid and its offset in the window. */
public class MediaTimeline {
    public static final MediaTimeline EMPTY = new MediaTimeline(new Object[0], new long[0]);

    private final Object[] periodUids;
    private final long[] offsetsUs;

    public MediaTimeline(Object[] periodUids, long[] offsetsUs) {
        if (periodUids.length != offsetsUs.length) {
            throw new IllegalArgumentException("one offset per period");
        }
        this.periodUids = periodUids;
        this.offsetsUs = offsetsUs;
    }

    public final boolean isEmpty() {
        return periodUids.length == 0;
    }

    public final int periodCount() {
        return periodUids.length;
    }

    public final Object periodUid(int index) {
        return periodUids[index];
    }

    /** The index of the period with this uid, or -1 when the timeline has none. */
    public final int indexOfPeriod(Object uid) {
        for (int i = 0; i < periodUids.length; i++) {
            if (Objects.equals(periodUids[i], uid)) {
                return i;
            }
        }
        return -1;
    }

    /** Fills period with the uid and offset of the period with this uid, which must be in the timeline. */
    public final PeriodInfo fillPeriod(Object uid, PeriodInfo period) {
        int index = indexOfPeriod(uid);
        if (index == -1) {
            throw new IllegalArgumentException("No period with uid " + uid);
        }
        period.uid = uid;
        period.offsetUs = offsetsUs[index];
        return period;
    }
}
