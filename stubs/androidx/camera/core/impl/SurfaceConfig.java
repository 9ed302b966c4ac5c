// Stand-in for CameraX (the camera-core 1.4 API this code is written against is not served): a surface's format class for a size.
package androidx.camera.core.impl;

import android.util.Size;

public final class SurfaceConfig {
    public final int cameraMode;
    public final int imageFormat;
    public final Size size;

    private SurfaceConfig(int cameraMode, int imageFormat, Size size) {
        this.cameraMode = cameraMode;
        this.imageFormat = imageFormat;
        this.size = size;
    }

    public static SurfaceConfig transformSurfaceConfig(int cameraMode, int imageFormat, Size size, SurfaceSizeDefinition definition) {
        return new SurfaceConfig(cameraMode, imageFormat, size);
    }
}
