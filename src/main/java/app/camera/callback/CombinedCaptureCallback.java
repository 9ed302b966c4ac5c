/*
 * Fans the four capture events it overrides out to a list of camera2 capture callbacks, so one
 * request can serve several listeners. Events it does not override keep the base class's empty
 * behavior.
 */
package app.camera.callback;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

import java.util.List;

/** Hands each capture event to every callback in order. */
public final class CombinedCaptureCallback extends CameraCaptureSession.CaptureCallback {
    /**
     * The list is used as given, not copied, so changing it while captures run changes who is
     * told.
     */
    public final List<CameraCaptureSession.CaptureCallback> callbacks;

    public CombinedCaptureCallback(List<CameraCaptureSession.CaptureCallback> callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onCaptureStarted(CameraCaptureSession session, CaptureRequest request, long timestamp, long frameNumber) {
        // Callbacks are told in list order. An exception from one stops the loop, so the callbacks
        // after it miss that event.
        for (CameraCaptureSession.CaptureCallback c : callbacks) {
            c.onCaptureStarted(session, request, timestamp, frameNumber);
        }
    }

    @Override
    public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        for (CameraCaptureSession.CaptureCallback c : callbacks) {
            c.onCaptureCompleted(session, request, result);
        }
    }

    @Override
    public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
        for (CameraCaptureSession.CaptureCallback c : callbacks) {
            c.onCaptureFailed(session, request, failure);
        }
    }

    @Override
    public void onCaptureSequenceAborted(CameraCaptureSession session, int sequenceId) {
        for (CameraCaptureSession.CaptureCallback c : callbacks) {
            c.onCaptureSequenceAborted(session, sequenceId);
        }
    }
}
