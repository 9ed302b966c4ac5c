// Stand-in for CameraX (camera-video is not served): the quirk of devices that need the encoder's input surface deactivated before the encoder stops.
package androidx.camera.video.internal.compat.quirk;

import androidx.camera.core.impl.Quirk;

public class DeactivateEncoderSurfaceBeforeStopEncoderQuirk implements Quirk {
}
