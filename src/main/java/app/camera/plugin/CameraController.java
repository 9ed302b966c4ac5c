package app.camera.plugin;

import android.os.HandlerThread;

/** A camera of the camera plugin: the background thread its capture work runs on. */
public class CameraController {
    public final HandlerThread worker = new HandlerThread("CameraBackground");
}
