package app.camera.dispatch;

/** The capture callback of a pending surface update; the same role as CaptureListener. */
public class SurfaceUpdateCallback extends CaptureListener {
}
