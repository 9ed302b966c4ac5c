// Stand-in for a CameraX internal under a renamed package (camera-camera2 1.4, not served).
package app.camera2;

import android.content.Context;
import android.util.Pair;
import android.util.Size;

import androidx.camera.core.impl.AttachedSurfaceInfo;
import androidx.camera.core.impl.StreamSpec;
import androidx.camera.core.impl.SurfaceSizeDefinition;
import androidx.camera.core.impl.UseCaseConfig;

import app.camerahelp.CameraCache;
import app.cameracompat.CameraManagerAccess;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The surface combinations one camera supports. */
public final class SurfaceCombinationSupport {
    public final String cameraId;
    public final CameraManagerAccess access;
    public final CameraCache cache;
    private final SurfaceSizeDefinition sizeDefinition = SurfaceSizeDefinition.create(new Size(640, 480), new HashMap<>(),
            new Size(1920, 1080), new HashMap<>(), new Size(1920, 1080), new HashMap<>(), new HashMap<>(), new HashMap<>(), new HashMap<>());

    public SurfaceCombinationSupport(Context context, String cameraId, CameraManagerAccess access, CameraCache cache) {
        this.cameraId = cameraId;
        this.access = access;
        this.cache = cache;
    }

    /** No stream is configured by this app: each use case keeps the camera's default stream. */
    public Pair<Map<UseCaseConfig<?>, StreamSpec>, Map<AttachedSurfaceInfo, StreamSpec>> suggestStreamSpecs(int cameraMode,
            List<AttachedSurfaceInfo> existingSurfaces, Map<UseCaseConfig<?>, List<Size>> newUseCaseConfigsSupportedSizeMap,
            boolean isPreviewStabilizationOn, boolean hasVideoCapture) {
        // Gives two empty maps whatever the inputs; CameraX picks a stream spec for each new use
        // case.
        return new Pair<>(new HashMap<>(), new HashMap<>());
    }

    /**
     * imageFormat is ignored; CameraX derives these sizes from the device.
     */
    public SurfaceSizeDefinition sizeDefinition(int imageFormat) {
        return sizeDefinition;
    }
}
