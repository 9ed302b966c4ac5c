// Stand-in for a CameraX internal under a renamed package (camera-camera2 1.4, not served).
package app.camerahelp;

import android.hardware.camera2.CameraCharacteristics;

import java.util.HashMap;

/** Camera characteristics read once per camera id. */
public final class CameraCache {
    public final HashMap<String, CameraCharacteristics> characteristics = new HashMap<>();
}
