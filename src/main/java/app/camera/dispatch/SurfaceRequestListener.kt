package app.camera.dispatch

import androidx.camera.core.SurfaceRequest
import androidx.camera.core.impl.Timebase

/** Receives each surface request a preview makes, with the timebase of its frames. */
fun interface SurfaceRequestListener {
    fun onSurfaceRequested(request: SurfaceRequest?, timebase: Timebase)
}
