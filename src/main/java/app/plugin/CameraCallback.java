package app.plugin;

/** The open-state callback of a camera: the camera it reports for. */
public class CameraCallback {
    public final CameraSession camera;

    public CameraCallback(CameraSession camera) {
        this.camera = camera;
    }
}
