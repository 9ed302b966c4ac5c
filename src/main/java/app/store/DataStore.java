package app.store;

/** Holds one value that a waiting caller and a completion listener share. */
public final class DataStore {
    public Object value;
}
