package app.storage.impl;

import app.storage.BaseRepository;
import app.storage.ShareStore;

/** The repository of the share records this app keeps. */
public final class DataRepository extends BaseRepository {
    public DataRepository(ShareStore store) {
        super(store);
    }
}
