/*
 * Runs a face-capture phase. Each camera frame is turned into a bitmap and checked by the face
 * detector. Every detection updates a gathering state, and recognized faces are offered to the
 * segment sender, which reports confidence progress. runGatheringLoop subscribes to repository
 * results and waits for a ready camera preview before starting detection. It then waits, in order,
 * for full confidence, the segmenter's required count and a Finished result. Answers and finish
 * signals taken from those results feed state flows, which are combined into the single
 * LivenessFaceState returned by getState.
 */
package com.ixrevan.sns.internal.features.presentation.prooface.session

import android.graphics.Bitmap
import android.graphics.RectF
import androidx.camera.core.ImageProxy
import com.ixrevan.sns.internal.core.common.BitmapHolder
import com.ixrevan.sns.internal.core.common.collectIn
import com.ixrevan.sns.internal.core.common.toBitmapResult
import com.ixrevan.sns.internal.core.domain.facedetector.FaceDetector
import com.ixrevan.sns.internal.features.data.model.common.AnswerType
import com.ixrevan.sns.internal.features.data.network.prooface.Liveness3dFaceRepository.LivenessRepositoryResult
import com.ixrevan.sns.internal.features.presentation.prooface.SNSLiveness3dFaceViewModel
import com.ixrevan.sns.internal.features.presentation.prooface.utils.FrameProcessor
import com.ixrevan.sns.internal.features.presentation.prooface.utils.ImageConverter
import com.ixrevan.sns.internal.features.presentation.prooface.utils.logError
import com.ixrevan.sns.internal.features.presentation.prooface.utils.logInfo
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.timeout
import kotlinx.coroutines.launch

internal class ImageGatheringSession(
    private val scope: CoroutineScope,
    private val cameraPreview: FrameProcessor,
    private val faceDetector: FaceDetector,
    private val segmenter: SegmentSender,
    private val imageConverter: ImageConverter,
    private val errorReporter: AppInfo,
    private val resultFlow: Flow<SNSLiveness3dFaceViewModel.CameraEvent>
) : LivenessSessionListener {

    internal sealed interface GatheringState {
        data object NoFace : GatheringState
        data object TooManyFaces : GatheringState
        data object NotInCapturingBox : GatheringState
        data object FaceRecognized : GatheringState
    }

    /**
     * With no replay, results emitted before runGatheringLoop starts collecting are dropped.
     * onResult suspends only once seven results are buffered and not yet consumed.
     */
    private val resultEvents = MutableSharedFlow<LivenessRepositoryResult>(
        replay = 0,
        extraBufferCapacity = 7
    )

    /**
     * Supplies the target bitmap for each frame conversion in analyzeFrame, and is cleared in
     * runGatheringLoop's finally block.
     */
    private val bitmapHolder = BitmapHolder(Bitmap.Config.ARGB_8888)

    /**
     * Written by sendSegmentResult when progress reaches 1. That happens before the confidence
     * emit is launched, so the value is already set when awaitFullConfidence resumes.
     */
    private var lastBitmap: Bitmap? = null

    // region State Flows
    private val gatheringStateFlow = MutableStateFlow<GatheringState>(GatheringState.NoFace)
    private val confidenceFlow = MutableStateFlow<SegmentSender.SegmentState.Progress>(
        SegmentSender.SegmentState.Progress(0f)
    )
    private val answerTypeFlow = MutableStateFlow<AnswerType>(AnswerType.Ignored)
    private val faceResultFlow = MutableStateFlow<CapturedFrame?>(null)
    /**
     * Stays null until a Finished result arrives. Being a StateFlow, it keeps the signal even if
     * the result comes before awaitFinish starts waiting.
     */
    private val finishedFlow = MutableStateFlow<Unit?>(null)
    // endregion

    // Once a final frame is captured it takes over the state; until then the detection state is reported.
    private val faceState: StateFlow<LivenessFaceState> = combine(
        gatheringStateFlow,
        answerTypeFlow,
        faceResultFlow,
        segmenter.requiredCountFlow()
    ) { state, answerType, capturedFrame, isCompleted ->
        if (capturedFrame != null) {
            // The completion flag follows the segmenter's requiredCountFlow, so a frame first
            // published with false is re-emitted as that flow changes.
            capturedFrame.copy(isCompleted = isCompleted)
        } else {
            DetectionState(state, answerType)
        }
    }.stateIn(
        scope = scope,
        started = SharingStarted.Eagerly,
        initialValue = DetectionState(GatheringState.NoFace, AnswerType.Ignored)
    )

    override fun getState(): StateFlow<LivenessFaceState> = faceState

    override suspend fun onResult(result: LivenessRepositoryResult) {
        resultEvents.emit(result)
    }

    /**
     * Conversion and detection run inside the processor's callback. onProcessed is called only
     * after processDetection has handled the result, and a failed conversion throws
     * IllegalStateException from within that callback.
     */
    override fun analyzeFrame(imageProxy: ImageProxy, bounds: RectF, cameraZoom: Float): Boolean {
        cameraPreview.process(imageProxy) { onProcessed ->
            val bitmap = imageProxy.toBitmapResult { width, height -> bitmapHolder.obtain(width, height) }
                .getOrElse { throw IllegalStateException("Failed to convert imageProxy to bitmap", it) }
            faceDetector.detect(bitmap, bounds) { result ->
                processDetection(result)
                onProcessed()
            }
        }
        return true
    }

    companion object {
        private val INIT_TIMEOUT = 20.seconds
    }

    // region Initialization
    @OptIn(FlowPreview::class)
    private suspend fun awaitCameraInitialization() {
        // Only Preview events with isReady count, so events that are not ready do not reset the
        // 20-second timeout. A timeout is rethrown as LivenessSessionException, and any other
        // error is rethrown unchanged.
        resultFlow
            .filterIsInstance<SNSLiveness3dFaceViewModel.CameraEvent.Preview>()
            .filter { it.isReady }
            .timeout(INIT_TIMEOUT)
            .catch {
                if (it is TimeoutCancellationException) {
                    logError("ImageGathering phase: Camera preview init timeout.", it)
                    throw LivenessSessionException("Camera preview init timeout.", cause = it)
                }
                throw it
            }
            .first()
    }
    // endregion

    // region Gathering Process
    suspend fun runGatheringLoop() {
        logInfo("ImageGathering phase: started")

        // Collection starts before the camera wait, so answers and finish signals that arrive
        // during initialization are still handled.
        resultEvents.collectIn(scope, ::onLivenessResult)

        awaitCameraInitialization()

        faceDetector.start()

        // The finally block covers only the waits after the detector has started. A camera-init
        // failure exits before start and never reaches stop.
        try {
            awaitFullConfidence()

            // Publishing the frame switches faceState from DetectionState to CapturedFrame for the
            // rest of the session.
            faceResultFlow.emit(CapturedFrame(lastBitmap, false))

            segmenter.waitForRequiredCount()

            awaitFinish()
        } finally {
            faceDetector.stop()
            bitmapHolder.clear()
        }

        logInfo("ImageGathering phase: finished")
    }
    // endregion

    // region Result Handling
    private fun processDetection(result: FaceDetector.Result) {
        // Errors are reported and swallowed so that analyzeFrame's callback still reaches
        // onProcessed for this frame.
        try {
            gatheringStateFlow.value = mapDetectionToState(result)

            when (result) {
                is FaceDetector.Result.FaceRecognized -> sendSegmentResult(result)
                else -> if (!segmenter.offerDebugSegment(result.bitmap)) {
                    result.bitmap.recycle()
                }
            }
        } catch (t: Throwable) {
            errorReporter.reportError(t)
        }
    }
    // endregion

    // region Face Detection
    private fun mapDetectionToState(result: FaceDetector.Result): GatheringState =
        when (result) {
            is FaceDetector.Result.NoFace -> GatheringState.NoFace
            is FaceDetector.Result.TooManyFaces -> GatheringState.TooManyFaces
            is FaceDetector.Result.NotInCapturingBox -> GatheringState.NotInCapturingBox
            is FaceDetector.Result.FaceRecognized -> GatheringState.FaceRecognized
        }
    // endregion

    // region Segment Management
    private fun sendSegmentResult(result: FaceDetector.Result.FaceRecognized) {
        val confidenceState = segmenter.offerFaceSegment(result)

        logInfo("ImageGathering phase: sendSegmentResult: $confidenceState")

        when (confidenceState) {
            is SegmentSender.SegmentState.Progress -> {
                // For example, a progress of 0.6 only emits. A progress of 1.0 first converts the
                // frame into lastBitmap and then emits.
                if (confidenceState.progress >= 1f) {
                    lastBitmap = imageConverter.convert(result.bitmap)
                }
                // The emit is launched on the scope because this method is not suspending.
                scope.launch { confidenceFlow.emit(confidenceState) }
            }
            // These states leave both confidence and lastBitmap unchanged.
            SegmentSender.SegmentState.Completed,
            SegmentSender.SegmentState.FaceNotRecognized -> Unit
            SegmentSender.SegmentState.ProcessingDelayed -> Unit
        }
    }

    private suspend fun awaitFullConfidence() {
        // Matches only a progress equal to exactly 1f. The flow starts at 0, and StateFlow
        // conflation means intermediate values may be skipped.
        confidenceFlow.first { it.progress == 1f }
    }

    private suspend fun awaitFinish() {
        finishedFlow.filterNotNull().first()
    }
    // endregion

    // region Event Handlers
    private fun onLivenessResult(result: LivenessRepositoryResult) {
        // Called for every result, including the kinds that the else branch ignores.
        segmenter.emitTrackingStopped()

        when (result) {
            is LivenessRepositoryResult.AnswerReceived -> {
                // If data or answer is null, or fromValue yields null, answerTypeFlow keeps its
                // previous value.
                result.data?.answer
                    ?.let(AnswerType.Companion::fromValue)
                    ?.let { scope.launch { answerTypeFlow.emit(it) } }
            }
            is LivenessRepositoryResult.Finished -> {
                scope.launch { finishedFlow.emit(Unit) }
            }
            else -> Unit
        }
    }
    // endregion
}
