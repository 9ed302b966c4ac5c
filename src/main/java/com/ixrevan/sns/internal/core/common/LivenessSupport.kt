package com.ixrevan.sns.internal.core.common

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.camera.core.ImageProxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/** Collects this flow in [scope], running [block] for each value. */
fun <T> Flow<T>.collectIn(scope: CoroutineScope, block: suspend (T) -> Unit = {}): Job = scope.launch { collect { block(it) } }

/** As [collectIn], cancelling [block] for a value when the next one comes. */
fun <T> Flow<T>.collectLatestIn(scope: CoroutineScope, block: suspend (T) -> Unit): Job = scope.launch { collectLatest(block) }

/** The build the SDK runs in. */
object SdkEnvironment {
    @Volatile
    var debug = false

    @JvmStatic
    fun isDebug() = debug
}

/** The time in milliseconds. */
fun interface Clock {
    fun now(): Long
}

class TimeProvider : Clock {
    override fun now(): Long = System.currentTimeMillis()
}

/** One reusable bitmap of [config] for converted frames, replaced when the size changes. */
class BitmapHolder(private val config: Bitmap.Config) {
    private var bitmap: Bitmap? = null

    fun obtain(width: Int, height: Int): Bitmap =
        bitmap?.takeIf { it.width == width && it.height == height && !it.isRecycled }
            ?: Bitmap.createBitmap(width, height, config).also { bitmap = it }

    fun clear() {
        bitmap = null
    }
}

/** The frame drawn into a bitmap from [target] (sized as the frame). */
fun ImageProxy.toBitmapResult(target: (Int, Int) -> Bitmap): Result<Bitmap> = runCatching {
    val frame = toBitmap()
    target(frame.width, frame.height).also { Canvas(it).drawBitmap(frame, 0f, 0f, null) }
}
