/*
 * Runs a deferred video setup. Only when kind is 2 and the shared retry state is not cancelled
 * does it ask that state's recorder to configure the surface request with the timebase; other
 * kinds do nothing.
 */
package app.dispatch;

import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.Timebase;

import app.camera.dispatch.SetupRetryState;

/** Kind 2: sets the recorder's video up again for the request, unless the retry was cancelled. */
public final class RetryTask implements Runnable {
    public final SetupRetryState state;
    public final SurfaceRequest surfaceRequest;
    public final Timebase timebase;
    public final int kind;

    public RetryTask(SetupRetryState state, SurfaceRequest surfaceRequest, Timebase timebase, int kind) {
        this.state = state;
        this.surfaceRequest = surfaceRequest;
        this.timebase = timebase;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Cancelled is read when the task runs, not when it is built, so a cancel made after
        // queuing still stops it.
        if (kind == 2 && !state.cancelled) {
            state.recorder.configure(surfaceRequest, timebase, true);
        }
    }
}
