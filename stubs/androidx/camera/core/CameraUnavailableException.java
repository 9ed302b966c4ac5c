// Stand-in for CameraX (the camera-core 1.4 API this code is written against is not served): the camera could not be reached.
package androidx.camera.core;

public class CameraUnavailableException extends Exception {
    public CameraUnavailableException(int reason, Throwable cause) {
        super(cause);
    }
}
