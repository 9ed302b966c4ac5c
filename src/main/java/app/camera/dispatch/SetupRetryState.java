package app.camera.dispatch;

import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.Timebase;

/** A scheduled retry of a recorder's video setup: which attempt, for which request. */
public final class SetupRetryState {
    public final VideoRecorder recorder;
    public final SurfaceRequest surfaceRequest;
    public final Timebase timebase;
    public final int attempt;
    public boolean cancelled;

    public SetupRetryState(VideoRecorder recorder, SurfaceRequest surfaceRequest, Timebase timebase, int attempt) {
        this.recorder = recorder;
        this.surfaceRequest = surfaceRequest;
        this.timebase = timebase;
        this.attempt = attempt;
    }
}
