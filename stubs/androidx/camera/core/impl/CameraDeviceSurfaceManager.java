// Stand-in for CameraX (the camera-core 1.4 API this code is written against is not served): the camera's supported surface combinations.
package androidx.camera.core.impl;

import android.util.Pair;
import android.util.Size;

import java.util.List;
import java.util.Map;

public interface CameraDeviceSurfaceManager {
    SurfaceConfig transformSurfaceConfig(int cameraMode, String cameraId, int imageFormat, Size size);

    Pair<Map<UseCaseConfig<?>, StreamSpec>, Map<AttachedSurfaceInfo, StreamSpec>> getSuggestedStreamSpecs(int cameraMode,
            String cameraId, List<AttachedSurfaceInfo> existingSurfaces, Map<UseCaseConfig<?>, List<Size>> newUseCaseConfigsSupportedSizeMap,
            boolean isPreviewStabilizationOn, boolean hasVideoCapture);
}
