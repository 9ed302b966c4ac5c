// Stand-in for a CameraX internal under a renamed package (camera-camera2 1.4, not served).
package app.cameracompat;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;

/** The system CameraManager with the handler its callbacks run on. */
public final class CameraManagerAccess {
    public final CameraManager manager;
    public final Handler handler;

    private CameraManagerAccess(CameraManager manager, Handler handler) {
        this.manager = manager;
        this.handler = handler;
    }

    public static CameraManagerAccess from(Context context, Handler handler) {
        return new CameraManagerAccess((CameraManager) context.getSystemService(Context.CAMERA_SERVICE), handler);
    }

    public CameraCharacteristics getCharacteristics(String cameraId) throws CameraAccessException {
        return manager.getCameraCharacteristics(cameraId);
    }
}
