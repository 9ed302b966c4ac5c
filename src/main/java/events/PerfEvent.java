package events;

/** A perf event; repeats with one key add up count and duration. */
public class PerfEvent extends StatEvent {
    public int code;
    public int subCode;
    public long count;
    public long duration;
}
