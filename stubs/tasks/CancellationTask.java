// Stand-in for a CameraX internal under a renamed package (camera-core 1.4, not served).
package tasks;

import androidx.camera.core.impl.SessionConfig;

import video.StreamUpdateCallback;

import java.util.concurrent.atomic.AtomicBoolean;

/** On cancellation, marks the update consumed and takes the callback off the session. */
public final class CancellationTask implements Runnable {
    public final AtomicBoolean consumed;
    public final SessionConfig.Builder builder;
    public final StreamUpdateCallback callback;
    public final int kind;

    public CancellationTask(AtomicBoolean consumed, SessionConfig.Builder builder, StreamUpdateCallback callback, int kind) {
        this.consumed = consumed;
        this.builder = builder;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        consumed.set(true);
        builder.removeCameraCaptureCallback(callback);
    }
}
