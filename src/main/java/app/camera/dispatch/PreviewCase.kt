package app.camera.dispatch

import android.graphics.Matrix
import android.graphics.Rect
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.impl.CameraInternal

/** A preview use case bound to one camera: its current surface request and the crop it shows. */
class PreviewCase(@JvmField var camera: CameraInternal?, @JvmField val cropRect: Rect, @JvmField val rotationDegrees: Int) {
    @JvmField
    var surfaceRequest: SurfaceRequest? = null

    /** Where the preview's surface requests go: the app's view that shows the preview. */
    @JvmField
    var surfaceProvider: Preview.SurfaceProvider? = null

    /** Tells the current request how the camera's output maps onto it, once both are known. */
    fun sendTransformationInfoIfReady() {
        val request = surfaceRequest ?: return
        if (camera == null) return
        request.updateTransformationInfo(SurfaceRequest.TransformationInfo.of(cropRect, rotationDegrees, -1, true, Matrix(), false))
    }
}
