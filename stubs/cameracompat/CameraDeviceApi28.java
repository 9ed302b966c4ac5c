// Stand-in for a CameraX camera2 internal under a renamed package (camera-camera2 1.4, not served).
package cameracompat;

import android.hardware.camera2.CameraDevice;

/** The API 28 form, which needs no executor of its own. */
public class CameraDeviceApi28 extends CameraDeviceBase {
    public CameraDeviceApi28(CameraDevice device, Object implParams) {
        super(device, implParams);
    }
}
