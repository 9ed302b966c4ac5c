package com.ixrevan.sns.internal.core.presentation.camera

import java.io.File

/** What the camera reports to its screen. */
sealed class CameraEvent {
    data class PictureTaken(val file: File?) : CameraEvent()
}
