package com.ixrevan.sns.internal.features.presentation.prooface.utils

import android.graphics.Bitmap
import androidx.camera.core.ImageProxy
import com.ixrevan.sns.internal.core.domain.facedetector.FaceDetection
import com.ixrevan.sns.internal.core.domain.facedetector.FaceDetector
import com.ixrevan.sns.internal.features.presentation.prooface.session.AppInfo
import com.ixrevan.sns.internal.log.SdkLogger

private const val TAG = "SumSubLiveness"

fun logLiveness(message: String) = SdkLogger.d(TAG, message)

fun logInfo(message: String) = SdkLogger.i(TAG, message)

fun logError(message: String, t: Throwable?) = SdkLogger.e(TAG, message, t)

object LivenessLog {
    fun log(message: String) = logLiveness(message)
}

/** Runs the work on one camera frame; the frame is closed once the work calls back, or fails. */
fun interface FrameProcessor {
    fun process(frame: ImageProxy, block: (onProcessed: () -> Unit) -> Unit)
}

/** Turns a detected frame into the picture kept for the result. */
fun interface ImageConverter {
    fun convert(bitmap: Bitmap): Bitmap?
}

/** Closes [frame] exactly once, whether [block] calls back or throws (the error goes to [errors]). */
private fun processOnce(frame: ImageProxy, errors: AppInfo, block: (() -> Unit) -> Unit) {
    var closed = false
    val release = {
        if (!closed) {
            closed = true
            frame.close()
        }
    }
    try {
        block(release)
    } catch (t: Throwable) {
        release()
        errors.reportError(t)
    }
}

/** The view model's frame step: each camera frame goes to the session or is released. */
class CameraFrameProcessor(val detectorFactory: FaceDetector.Factory, private val errorListener: AppInfo) : FrameProcessor {
    override fun process(frame: ImageProxy, block: (onProcessed: () -> Unit) -> Unit) = processOnce(frame, errorListener, block)
}

/** The proof phase's frame step, under the face detection settings [config]. */
class FaceQualityChecker(val config: FaceDetection.Config, private val errorReporter: AppInfo) : FrameProcessor {
    override fun process(frame: ImageProxy, block: (onProcessed: () -> Unit) -> Unit) = processOnce(frame, errorReporter, block)
}

/** Keeps a copy of the captured frame (the detector's bitmap is reused) and logs the capture. */
class LivenessEventLogger(private val errorReporter: AppInfo) : ImageConverter {
    override fun convert(bitmap: Bitmap): Bitmap? = try {
        bitmap.copy(Bitmap.Config.ARGB_8888, false).also { logInfo("frame captured ${bitmap.width}x${bitmap.height}") }
    } catch (t: Throwable) {
        errorReporter.reportError(t)
        null
    }
}
