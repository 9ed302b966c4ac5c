// Stand-in for a Flutter camera plugin internal under a renamed package (no registry serves Flutter plugins).
package camera;

import android.os.Handler;

import capture.CaptureState;
import imaging.ImageProvider;

/** The camera's image stream, its handler and its capture state. */
public class CameraSession {
    public ImageProvider imageStream;
    public Handler handler;
    public CaptureState captureState = new CaptureState();
}
