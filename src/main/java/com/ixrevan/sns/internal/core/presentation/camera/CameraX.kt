package com.ixrevan.sns.internal.core.presentation.camera

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.function.CameraReadyCallback
import app.future.CameraFuture

/** The SDK's camera: the provider it binds to once that is ready. */
class CameraX {
    @JvmField
    var provider: Any? = null

    companion object {
        /** Takes the ready provider and tells the callback, unless the owner is already gone. */
        @JvmStatic
        fun a(future: CameraFuture, camera: CameraX, owner: LifecycleOwner, callback: CameraReadyCallback) {
            camera.provider = future.get()
            if (owner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
                callback.onCameraReady()
            }
        }
    }
}
