package com.ixrevan.sns.internal.core.domain.facedetector

import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.RectF
import android.util.Size

object FaceDetection {
    /** At most [maxFaces] are looked for; a face narrower than [minEyesDistance] (share of the width) is too far. */
    data class Config(val maxFaces: Int = 2, val minEyesDistance: Float = 0.1f)
}

/** Finds the face in a frame, and whether it is alone and inside the capturing box. */
interface FaceDetector {
    sealed class Result(open val bitmap: Bitmap) {
        /** A frame with one good face, sent on as a proof segment. */
        interface FaceSegment {
            val bitmap: Bitmap
            val size: Size
        }

        data class NoFace(override val bitmap: Bitmap) : Result(bitmap)
        data class TooManyFaces(override val bitmap: Bitmap) : Result(bitmap)
        data class NotInCapturingBox(override val bitmap: Bitmap) : Result(bitmap)
        data class FaceRecognized(override val bitmap: Bitmap, override val size: Size) : Result(bitmap), FaceSegment
    }

    fun interface Factory {
        fun create(config: FaceDetection.Config): FaceDetector
    }

    fun start()

    fun stop()

    fun detect(bitmap: Bitmap, bounds: RectF, callback: (Result) -> Unit)
}

/** The platform's face detector (android.media.FaceDetector). */
class AndroidFaceDetector(private val config: FaceDetection.Config) : FaceDetector {
    @Volatile
    private var running = false

    override fun start() {
        running = true
    }

    override fun stop() {
        running = false
    }

    override fun detect(bitmap: Bitmap, bounds: RectF, callback: (FaceDetector.Result) -> Unit) {
        if (!running) return callback(FaceDetector.Result.NoFace(bitmap))
        val rgb = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width - bitmap.width % 2, bitmap.height).copy(Bitmap.Config.RGB_565, false)
        val faces = arrayOfNulls<android.media.FaceDetector.Face>(config.maxFaces)
        val count = android.media.FaceDetector(rgb.width - rgb.width % 2, rgb.height, config.maxFaces).findFaces(rgb, faces)
        val face = faces.firstOrNull()
        val mid = PointF().also { face?.getMidPoint(it) }
        callback(when {
            count == 0 || face == null -> FaceDetector.Result.NoFace(bitmap)
            count > 1 -> FaceDetector.Result.TooManyFaces(bitmap)
            face.eyesDistance() < config.minEyesDistance * bitmap.width || !bounds.contains(mid.x, mid.y) -> FaceDetector.Result.NotInCapturingBox(bitmap)
            else -> FaceDetector.Result.FaceRecognized(bitmap, Size((face.eyesDistance() * 2).toInt(), (face.eyesDistance() * 2.5f).toInt()))
        })
    }

    companion object {
        val FACTORY = FaceDetector.Factory { AndroidFaceDetector(it) }
    }
}
