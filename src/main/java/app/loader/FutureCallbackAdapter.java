package app.loader;

import androidx.camera.core.Logger;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.utils.futures.FutureCallback;

import app.camera.dispatch.CameraRecorder;
import app.camera.dispatch.EncoderSession;
import app.camera.dispatch.RecorderSurfaceListener;

/**
 * A future's outcome handed on, picked by kind. Kind 2: a recorder's new encoder session (second)
 * is set up for the recorder behind first; when the setup fails and the recorder allows a retry,
 * the session's request is configured once more, without a further retry.
 */
public final class FutureCallbackAdapter implements FutureCallback<Object> {
    public final int kind;
    public final Object first;
    public final Object second;

    public FutureCallbackAdapter(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onSuccess(Object result) {
        if (kind == 2) {
            Logger.d("Recorder", "VideoEncoderSession is ready: " + second);
        }
    }

    @Override
    public void onFailure(Throwable t) {
        if (kind != 2) {
            return;
        }
        CameraRecorder recorder = ((RecorderSurfaceListener) first).recorder;
        EncoderSession session = (EncoderSession) second;
        SurfaceRequest request = session.surfaceRequest;
        Logger.w("Recorder", "VideoEncoderSession setup failed: " + t, t);
        if (recorder.retryOnFailure && request != null && !request.isServiced() && recorder.encoderSession == session) {
            recorder.configure(request, session.timebase != null ? session.timebase : recorder.timebase, false);
        }
    }
}
