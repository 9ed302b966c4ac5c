// Stand-in for CameraX (the camera-core 1.4 API this code is written against is not served): a surface already attached to a camera session.
package androidx.camera.core.impl;

public abstract class AttachedSurfaceInfo {
}
