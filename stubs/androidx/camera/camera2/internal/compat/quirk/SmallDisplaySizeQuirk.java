// Stand-in for CameraX (the camera-core 1.4 API this code is written against is not served): the quirk of devices that report too small a display.
package androidx.camera.camera2.internal.compat.quirk;

import androidx.camera.core.impl.Quirk;

public class SmallDisplaySizeQuirk implements Quirk {
}
