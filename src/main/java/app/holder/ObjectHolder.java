package app.holder;

/** Two values kept together: a camera event sender's messenger and channel suffix, a player's handle. */
public class ObjectHolder {
    public Object primary;
    public Object secondary;

    public ObjectHolder(Object primary, Object secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
