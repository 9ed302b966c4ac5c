// Stand-in for CameraX (the camera-core 1.4 API this code is written against is not served): a capture callback.
package androidx.camera.core.impl;

public abstract class CameraCaptureCallback {
    public void onCaptureCompleted(int captureConfigId) {
    }
}
