// Stand-in for CameraX (the camera-core 1.4 API this code is written against is not served): the sizes a camera defines for its surface classes.
package androidx.camera.core.impl;

public abstract class SurfaceSizeDefinition {
}
