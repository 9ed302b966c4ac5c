package app.plugin;

/** One feature of a camera, read from the camera's properties. */
public class CameraFeature {
    public final CameraProperties properties;

    public CameraFeature(CameraProperties properties) {
        this.properties = properties;
    }
}
