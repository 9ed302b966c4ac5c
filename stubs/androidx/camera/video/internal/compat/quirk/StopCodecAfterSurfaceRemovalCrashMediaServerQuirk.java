// Stand-in for CameraX (camera-video is not served): the quirk of devices whose media server crashes when a codec is flushed after its input surface went away, so the codec is stopped instead.
package androidx.camera.video.internal.compat.quirk;

import androidx.camera.core.impl.Quirk;

public class StopCodecAfterSurfaceRemovalCrashMediaServerQuirk implements Quirk {
}
