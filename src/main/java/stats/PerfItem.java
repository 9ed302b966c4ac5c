package stats;

/** One performance record: its category, event, code, count and size, and where it came from. */
public final class PerfItem {
    public int category;
    public int subCategory;
    public String eventId;
    public int code;
    public long count;
    public long size;
    public String source;
    public String sdkVersion;
}
