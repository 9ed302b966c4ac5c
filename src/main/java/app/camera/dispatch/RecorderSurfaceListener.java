package app.camera.dispatch;

/** The recorder side that receives a video output's surface requests. */
public final class RecorderSurfaceListener {
    public final CameraRecorder recorder;

    public RecorderSurfaceListener(CameraRecorder recorder) {
        this.recorder = recorder;
    }
}
