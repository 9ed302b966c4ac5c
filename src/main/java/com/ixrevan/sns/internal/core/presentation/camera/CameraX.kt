package com.ixrevan.sns.internal.core.presentation.camera

import androidx.camera.core.ImageCapture
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.function.CameraReadyCallback
import app.future.CameraFuture
import java.io.File

/** The SDK's camera: the provider it binds to once that is ready. */
class CameraX {
    @JvmField
    var provider: Any? = null

    /** Told what the camera took, such as a picture saved to a file. */
    @JvmField
    var events: ((CameraEvent) -> Unit)? = null

    companion object {
        /** Takes the ready provider and tells the callback, unless the owner is already gone. */
        @JvmStatic
        fun a(future: CameraFuture, camera: CameraX, owner: LifecycleOwner, callback: CameraReadyCallback) {
            camera.provider = future.get()
            if (owner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
                callback.onCameraReady()
            }
        }

        /** A picture was saved to [file]: the camera's listener is told. */
        @JvmStatic
        fun a(camera: CameraX, file: File, result: ImageCapture.OutputFileResults?) {
            camera.events?.invoke(CameraEvent.PictureTaken(file))
        }
    }
}
