package storage;

/** The command worker's store of handled commands. */
public class Store {
    public int handled;
}
