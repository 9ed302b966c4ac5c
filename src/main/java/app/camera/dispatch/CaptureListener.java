package app.camera.dispatch;

import androidx.camera.core.impl.CameraCaptureCallback;

/** A capture callback that a session config carries while a surface update waits for a frame. */
public class CaptureListener extends CameraCaptureCallback {
}
