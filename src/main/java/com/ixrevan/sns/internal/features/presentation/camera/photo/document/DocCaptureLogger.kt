package com.ixrevan.sns.internal.features.presentation.camera.photo.document

import com.ixrevan.sns.internal.log.SdkLogger

/** The log of the document capture steps (camera, preview, rotation). */
object DocCaptureLogger {
    fun log(tag: String, message: String, t: Throwable? = null) = SdkLogger.d(tag, message, t)
}
