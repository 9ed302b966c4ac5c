package app.source;

import java.util.Objects;

/**
 * Identifies one period of a timeline by its uid; a sub-period (an inserted part such as an ad)
 * also carries its index within the period.
 */
public final class PeriodId {
    public final Object uid;
    /** Index of the sub-period within the period, or -1 for the period itself. */
    public final int subPeriodIndex;

    public PeriodId(Object uid) {
        this(uid, -1);
    }

    public PeriodId(Object uid, int subPeriodIndex) {
        this.uid = uid;
        this.subPeriodIndex = subPeriodIndex;
    }

    public boolean isSubPeriod() {
        return subPeriodIndex != -1;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PeriodId)) {
            return false;
        }
        PeriodId that = (PeriodId) other;
        return subPeriodIndex == that.subPeriodIndex && Objects.equals(uid, that.uid);
    }

    @Override
    public int hashCode() {
        return 31 * Objects.hashCode(uid) + subPeriodIndex;
    }
}
