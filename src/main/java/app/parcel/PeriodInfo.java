package app.parcel;

/** A period of a timeline, filled by {@link MediaTimeline#fillPeriod}: its uid and its offset in the window. */
public final class PeriodInfo {
    public Object uid;
    public long offsetUs;
}
