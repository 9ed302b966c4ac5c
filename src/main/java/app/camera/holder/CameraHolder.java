package app.camera.holder;

/** Holds the camera request an image capture belongs to. */
public class CameraHolder {
    public Object camera;
}
