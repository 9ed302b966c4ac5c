package app.dispatch2

import androidx.camera.core.SurfaceRequest
import com.google.common.util.concurrent.ListenableFuture

/** A texture view's surface: the request it serves, the pending release and who waits for it. */
class SurfaceState {
    fun interface SurfaceNotInUseListener {
        fun onSurfaceNotInUse()
    }

    @JvmField
    var surfaceNotInUseListener: SurfaceNotInUseListener? = null

    @JvmField
    var surfaceReleaseFuture: ListenableFuture<*>? = null

    @JvmField
    var surfaceRequest: SurfaceRequest? = null
}
