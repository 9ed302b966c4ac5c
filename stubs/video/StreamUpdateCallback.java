// Stand-in for a CameraX internal under a renamed package (camera-core 1.4, not served).
package video;

import androidx.camera.core.impl.CameraCaptureCallback;
import androidx.camera.core.impl.SessionConfig;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.atomic.AtomicBoolean;

/** Completes the stream-update future on the first capture, once. */
public final class StreamUpdateCallback extends CameraCaptureCallback {
    public final AtomicBoolean consumed;
    public final CallbackToFutureAdapter.Completer<Object> completer;
    public final SessionConfig.Builder builder;

    public StreamUpdateCallback(AtomicBoolean consumed, CallbackToFutureAdapter.Completer<Object> completer, SessionConfig.Builder builder) {
        this.consumed = consumed;
        this.completer = completer;
        this.builder = builder;
    }

    @Override
    public void onCaptureCompleted(int captureConfigId, androidx.camera.core.impl.CameraCaptureResult cameraCaptureResult) {
        if (consumed.compareAndSet(false, true)) {
            completer.set(null);
            builder.removeCameraCaptureCallback(this);
        }
    }
}
