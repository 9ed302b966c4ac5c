package app.dispatch;

import app.callback.LoadCallback;

/** Loads emoji metadata in the background and tells callback the outcome. */
public interface MetadataLoader {
    void load(LoadCallback callback);
}
