/*
 * Throttles incoming face crops and debug frames, queues them into a replaying shared flow, and a
 * single-threaded pipeline processes each one and adds it to the repository. Offers run
 * synchronously and only enqueue through coroutines launched in the given scope, so sentCount,
 * which the offers check, moves ahead of segmentResults, the count of segments actually added.
 * Callers either read the state returned by each offer or wait on the added count. Once the
 * required number has been enqueued, tracking starts, and trackingState turns true after
 * TRACKING_DELAY unless emitTrackingStopped comes first.
 */
package com.ixrevan.sns.internal.features.presentation.prooface.session

import android.graphics.Bitmap
import android.util.Size

import com.ixrevan.sns.internal.core.common.Clock
import com.ixrevan.sns.internal.core.domain.facedetector.FaceDetector.Result.FaceSegment
import com.ixrevan.sns.internal.features.data.model.prooface.SegmentSource
import com.ixrevan.sns.internal.features.data.network.prooface.Liveness3dFaceRepository
import com.ixrevan.sns.internal.features.presentation.prooface.utils.LivenessLog

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

internal class SegmentSender @JvmOverloads constructor(
    private val scope: CoroutineScope,
    private val clock: Clock,
    private val repository: Liveness3dFaceRepository,
    private val processor: SegmentProcessor,
    private val source: SegmentSource,
    private val requiredCount: Int,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default.limitedParallelism(1),
) {

    /**
     * Result of one offerFaceSegment call: Completed once the required number has been enqueued,
     * ProcessingDelayed while the spacing window is still open.
     */
    sealed interface SegmentState {
        data class Progress(val progress: Float) : SegmentState
        data object Completed : SegmentState
        data object ProcessingDelayed : SegmentState
        data object FaceNotRecognized : SegmentState
    }

    private data class LivenessSegment(
        val bitmap: Bitmap,
        val trackSize: Size,
        val faceStatus: String,
        val isDebug: Boolean,
    )

    /**
     * The first debug frame is accepted no earlier than INITIAL_DEBUG_DELAY after construction, on
     * the clock's scale.
     */
    private var nextDebugAt = clock.now() + INITIAL_DEBUG_DELAY
    /**
     * Zero lets the first face segment through at once.
     */
    private var nextSegmentAt = 0L
    private var sourceTaken = false
    private var sentCount = 0

    /**
     * A replay of REPLAY also gives the flow a buffer of that size, so emitting coroutines suspend
     * only when that many segments are waiting for the single-threaded processing.
     */
    private val readyFlow = MutableSharedFlow<LivenessSegment>(REPLAY)
    private val trackingFlow = MutableSharedFlow<Boolean>(REPLAY)

    // Once tracking starts, stays false for TRACKING_DELAY and then turns true
    val trackingState = trackingFlow.flatMapLatest {
        if (it) {
            flow {
                emit(false)
                delay(TRACKING_DELAY)
                emit(true)
            }
        } else {
            flowOf(false)
        }
    }.stateIn(scope, SharingStarted.Eagerly, false)

    /**
     * The map sits before flowOn, so processing and takeReadySource run on the one-thread
     * dispatcher, one segment at a time, and sourceTaken is never touched from two threads at
     * once; repository.add runs in the collecting scope.
     */
    private val sentSegments = readyFlow
        .map { segment ->
            processor.process(
                bitmap = segment.bitmap,
                trackSize = segment.trackSize,
                faceStatus = segment.faceStatus,
                source = takeReadySource(),
            ) to segment.isDebug
        }
        .flowOn(dispatcher)
        .onEach { (segment, isDebug) ->
            LivenessLog.log("SegmentSender: segment sent. isDebug: $isDebug, data: $segment")
            repository.add(segment)
        }
        .map { (_, isDebug) -> isDebug }

    // Counts sent non-debug segments
    private val segmentResults = sentSegments
        .filter { !it }
        .scan(0) { acc, _ -> acc + 1 }
        .stateIn(scope, SharingStarted.Eagerly, 0)

    /**
     * With requiredCount 5, the third accepted offer returns Progress(0.6), the fifth also starts
     * tracking, and every later offer returns Completed.
     */
    fun offerFaceSegment(segment: FaceSegment): SegmentState {
        val currentTs = clock.now()

        // Checked first, so a requiredCount of zero or less returns Completed and never reaches
        // the division below.
        if (sentCount >= requiredCount) {
            return SegmentState.Completed
        }

        // Accepted segments are spaced at least DELAY_BETWEEN_SEGMENTS apart; a rejected offer
        // does not move the window.
        if (currentTs < nextSegmentAt) {
            return SegmentState.ProcessingDelayed
        }

        LivenessLog.log("SegmentSender: face segment enqueued")

        enqueueSegment(segment.bitmap, segment.size, "OK", isDebug = false)

        sentCount++
        nextSegmentAt = currentTs + DELAY_BETWEEN_SEGMENTS

        // Equality starts tracking only once, because the check above turns away every later
        // offer.
        if (sentCount == requiredCount && sentCount > 0) {
            emitTrackingStarted()
        }

        val progress = sentCount.toFloat() / requiredCount.toFloat()

        return SegmentState.Progress(progress)
    }

    /**
     * Debug frames are taken only before the first face segment is accepted, first after the
     * initial delay and then at most once per DELAY_BETWEEN_DEBUG_SEGMENTS. The result tells
     * whether a frame was queued, and these frames are left out of segmentResults.
     */
    fun offerDebugSegment(bitmap: Bitmap): Boolean {
        if (sentCount > 0) {
            return false
        }

        val currentTs = clock.now()

        if (currentTs < nextDebugAt) {
            return false
        }

        enqueueSegment(bitmap, Size(bitmap.width, bitmap.height), "NOT_ALIGNED", isDebug = true)

        LivenessLog.log("SegmentSender: debug segment enqueued")

        nextDebugAt = currentTs + DELAY_BETWEEN_DEBUG_SEGMENTS
        return true
    }

    private fun enqueueSegment(bitmap: Bitmap, trackSize: Size, faceStatus: String, isDebug: Boolean) {
        LivenessLog.log("SegmentSender: enqueueSegment")
        scope.launch {
            readyFlow.emit(LivenessSegment(bitmap, trackSize, faceStatus, isDebug))
        }
    }

    private fun emitTrackingStarted() {
        scope.launch {
            trackingFlow.emit(true)
        }
    }

    /**
     * Because trackingState uses flatMapLatest, a stop that arrives during the TRACKING_DELAY wait
     * cancels it, and the state stays false.
     */
    fun emitTrackingStopped() {
        scope.launch {
            trackingFlow.emit(false)
        }
    }

    // The source is handed out only once, with the first segment processed after it became ready
    private fun takeReadySource(): SegmentSource? {
        if (sourceTaken) return null

        return if (source.isReady()) {
            sourceTaken = true
            source
        } else {
            null
        }
    }

    /**
     * Returns as soon as the added non-debug count reaches requiredCount. Since the count starts
     * at 0, it returns at once when requiredCount is zero or less.
     */
    suspend fun waitForRequiredCount(): Unit {
        segmentResults.filter { it >= requiredCount }.first()
    }

    /** Whether the required number of non-debug segments has been added. */
    fun requiredCountFlow(): Flow<Boolean> = segmentResults.map { it >= requiredCount }

    private companion object {
        const val REPLAY = 7
        const val INITIAL_DEBUG_DELAY = 100L
        const val DELAY_BETWEEN_SEGMENTS = 200L
        const val DELAY_BETWEEN_DEBUG_SEGMENTS = 8000L
        const val TRACKING_DELAY = 4_000L
    }

}
