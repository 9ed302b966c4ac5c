package app.camera.dispatch;

import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.Timebase;
import androidx.concurrent.futures.CallbackToFutureAdapter;

/**
 * Sets a session up for a surface request: the session takes the timebase and spec, and the setup
 * future gets the spec, or fails when the request was served by someone else meanwhile.
 */
public final class SessionConfigurer implements CallbackToFutureAdapter.Resolver<Object> {
    public final EncoderSession session;
    public final SurfaceRequest surfaceRequest;
    public final Timebase timebase;
    public final Object streamInfo;
    public final EncoderSpec spec;

    public SessionConfigurer(EncoderSession session, SurfaceRequest surfaceRequest, Timebase timebase, Object streamInfo, EncoderSpec spec) {
        this.session = session;
        this.surfaceRequest = surfaceRequest;
        this.timebase = timebase;
        this.streamInfo = streamInfo;
        this.spec = spec;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer<Object> completer) {
        if (surfaceRequest.isServiced()) {
            completer.setException(new IllegalStateException("SurfaceRequest " + surfaceRequest + " is already serviced"));
        } else {
            session.timebase = timebase;
            session.spec = spec;
            completer.set(spec);
        }
        return "ConfigureFuture " + session;
    }
}
