// Stand-in for CameraX (the camera-core 1.4 API this code is written against is not served): the quirk of devices that never call a session's onClosed.
package androidx.camera.camera2.internal.compat.quirk;

import androidx.camera.core.impl.Quirk;

public class CaptureSessionOnClosedNotCalledQuirk implements Quirk {
}
