package app.storage;

/** A repository over a store of share records. */
public abstract class BaseRepository {
    public final ShareStore store;

    protected BaseRepository(ShareStore store) {
        this.store = store;
    }
}
