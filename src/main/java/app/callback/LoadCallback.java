package app.callback;

import app.push.util.Dispatcher;

/** Told the outcome of a font metadata load. */
public interface LoadCallback {
    void onLoaded(Dispatcher metadata);

    void onFailed(Throwable throwable);
}
