package app.plugin;

import android.hardware.camera2.CameraCharacteristics;

/** What the device reports about one camera. */
public class CameraProperties {
    public final CameraCharacteristics characteristics;

    public CameraProperties(CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }
}
