package slots;

/** One value set from another thread. */
public class ResultSlot {
    public volatile Object value;
}
