package app.loader;

import androidx.camera.core.Logger;
import androidx.camera.core.impl.utils.futures.FutureCallback;

import app.camera.dispatch.EncoderSession;

/**
 * The outcome of an encoder session's setup: on success the session is ready (4) and its ready
 * future completes; on failure it is released (5), its ready future fails and its release future
 * completes.
 */
public final class SessionCallback implements FutureCallback<Object> {
    public final EncoderSession session;

    public SessionCallback(EncoderSession session) {
        this.session = session;
    }

    @Override
    public void onSuccess(Object result) {
        session.state = 4;
        if (session.readyCompleter != null) {
            session.readyCompleter.set(result);
        }
    }

    @Override
    public void onFailure(Throwable t) {
        Logger.w("VideoEncoderSession", "VideoEncoder configuration failed: " + t, t);
        session.state = 5;
        if (session.readyCompleter != null) {
            session.readyCompleter.setException(t);
        }
        if (session.releaseCompleter != null) {
            session.releaseCompleter.set(null);
        }
    }
}
