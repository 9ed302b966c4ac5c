// Stand-in for CameraX (the camera-core 1.4 API this code is written against is not served): the quirk of devices that support a quality their profiles leave out.
package androidx.camera.video.internal.compat.quirk;

import androidx.camera.core.impl.Quirk;

public class ExtraSupportedQualityQuirk implements Quirk {
}
