/*
 * Turns the camera2 callbacks for one capture request into a single completion.
 */
package app.camera.request;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

import androidx.concurrent.futures.o_2;

/** Watches one capture request; completion is done when the request completes, fails or is aborted. */
public final class RequestListener extends CameraCaptureSession.CaptureCallback {
    public final int kind;
    /**
     * Completed with null on every path, so a waiter learns that the request ended but not whether
     * it succeeded, failed or was aborted.
     */
    public final Object completion = new o_2();

    public RequestListener(int kind) {
        this.kind = kind;
    }

    /**
     * The TotalCaptureResult is dropped.
     */
    @Override
    public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        ((o_2) completion).complete(null);
    }

    @Override
    public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
        ((o_2) completion).complete(null);
    }

    /**
     * Covers a sequence aborted before any completed or failed callback arrives, so the completion
     * is not left pending.
     */
    @Override
    public void onCaptureSequenceAborted(CameraCaptureSession session, int sequenceId) {
        ((o_2) completion).complete(null);
    }
}
