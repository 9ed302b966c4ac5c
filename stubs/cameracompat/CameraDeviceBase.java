// Stand-in for a CameraX camera2 internal under a renamed package (camera-camera2 1.4, not served).
package cameracompat;

import android.hardware.camera2.CameraDevice;

import java.util.concurrent.Executor;

/** A camera device and the executor its callbacks run on. */
public class CameraDeviceBase {
    public final CameraDevice device;
    public final Object implParams;

    public CameraDeviceBase(CameraDevice device, Object implParams) {
        this.device = device;
        this.implParams = implParams;
    }
}
