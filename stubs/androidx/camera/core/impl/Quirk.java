// Stand-in for CameraX (the camera-core 1.4 API this code is written against is not served): a device quirk.
package androidx.camera.core.impl;

public interface Quirk {
}
