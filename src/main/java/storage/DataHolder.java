package storage;

/** Holds one value of a given kind. */
public final class DataHolder {
    public final int kind;
    public final boolean shared;
    public Object value;

    public DataHolder(int kind, boolean shared) {
        this.kind = kind;
        this.shared = shared;
    }
}
