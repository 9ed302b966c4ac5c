/*
 * Runs one face liveness session: the backend starts it, camera frames are throttled and handed to
 * the current phase, face segments are uploaded as JPEGs, and the backend's review ends it.
 * DefaultLivenessCaptureSession sets the order and moves the phase from idle to overlay to proof
 * and back to idle; the factory builds the frame gate, the tracker and the phases. Frames pass
 * LivenessSessionViewModel's FrameFilter once the preview is ready, then go through FrameAnalyzer
 * to the phase. Screen state flows from the proof phase through FaceTracker into the session's
 * StateFlow.
 */
package com.ixrevan.sns.internal.features.presentation.prooface.session

import android.graphics.Bitmap
import android.graphics.RectF
import android.util.Size
import androidx.camera.core.ImageProxy
import com.ixrevan.sns.core.data.model.SNSException
import com.ixrevan.sns.internal.core.domain.facedetector.FaceDetector
import com.ixrevan.sns.internal.features.data.model.prooface.LivenessConfig
import com.ixrevan.sns.internal.features.data.model.prooface.SegmentSource
import com.ixrevan.sns.internal.features.data.network.optStringOrNull
import com.ixrevan.sns.internal.features.data.network.prooface.Liveness3dFaceRepository
import com.ixrevan.sns.internal.features.data.network.prooface.LivenessRequestContext
import com.ixrevan.sns.internal.features.data.network.prooface.LivenessService
import com.ixrevan.sns.internal.features.data.network.prooface.ProofSegment
import com.ixrevan.sns.internal.features.data.repository.common.SdkStateProvider
import com.ixrevan.sns.internal.features.presentation.prooface.SNSLiveness3dFaceViewModel
import com.ixrevan.sns.internal.features.presentation.prooface.utils.logLiveness
import com.ixrevan.sns.internal.fingerprint.Fingerprinter
import com.ixrevan.sns.internal.util.camera.CameraInfoProvider
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/** Makes the parts of one capture session. */
internal interface LivenessSessionFactory {
    fun createViewModel(sessionData: LivenessSessionData): LivenessSessionViewModel
    fun createFaceTracker(): FaceTracker
    fun createOverlay(): FlowLivenessSession
    fun createIdleSession(): IdleLivenessSession
    fun createProofSession(sessionData: LivenessSessionData, livenessConfig: LivenessConfig): ImageGatheringSession
}

/** Lets a frame through at most every [minGapMs], and only once the camera preview is ready. */
class FrameFilter(private val minGapMs: Long = 30) {
    private var last = 0L

    fun accept(previewReady: Boolean, now: Long = System.currentTimeMillis()): Boolean {
        // A rejected frame leaves last unchanged. For example, with the default 30 ms gap, frames
        // at 1000, 1020 and 1030 ms give true, false and true.
        if (!previewReady || now - last < minGapMs) return false
        last = now
        return true
    }
}

/** Hands a frame to the running phase. */
class FrameAnalyzer {
    fun analyze(phase: LivenessSessionListener, image: ImageProxy, rect: RectF?, zoom: Float): Boolean = phase.analyzeFrame(image, rect, zoom)
}

/** The session's state as the screen sees it: the phase's face state while capturing. */
class FaceTracker {
    /**
     * Anything that is not a face state, including null, counts as initializing.
     */
    fun track(face: Any?): LivenessState = if (face is LivenessFaceState) LivenessCapturing(face) else LivenessInitializing
}

/** One session's frame gate: frames pass once the camera preview reports ready. */
internal class LivenessSessionViewModel(
    scope: CoroutineScope,
    val sessionData: LivenessSessionData,
    cameraEvents: Flow<*>,
    private val filter: FrameFilter,
    private val analyzer: FrameAnalyzer,
) {
    @Volatile
    private var previewReady = false

    init {
        // Any camera event that is not a ready Preview sets the flag back to false, including
        // events of other types.
        scope.launch { cameraEvents.collect { previewReady = (it as? SNSLiveness3dFaceViewModel.CameraEvent.Preview)?.isReady == true } }
    }

    /**
     * The && short-circuits, so frames that arrive before the preview is ready neither touch the
     * filter's clock nor reach the phase.
     */
    fun analyzeFrame(phase: LivenessSessionListener, image: ImageProxy, rect: RectF?, zoom: Float): Boolean =
        filter.accept(previewReady) && analyzer.analyze(phase, image, rect, zoom)
}

/** Turns a face segment into what the repository keeps. */
interface SegmentProcessor {
    suspend fun process(bitmap: Bitmap, trackSize: Size, faceStatus: String, source: SegmentSource?): Any?
}

/** The fields each proof segment upload carries about the device. */
class UploadManager(
    private val fingerprinter: Fingerprinter,
    private val commonRepository: SdkStateProvider,
    private val cameraInfoProvider: CameraInfoProvider,
) {
    /**
     * Map plus lets the fingerprint and rooted entries replace camera info keys of the same name.
     */
    fun fields(): Map<String, String> = cameraInfoProvider.cameraInfo() +
        mapOf("fingerprint" to fingerprinter.fingerprint(), "rooted" to commonRepository.rootStatus.isDetected.toString())
}

/** Uploads each segment as a JPEG with its face status, size and (once) its source. */
class LivenessProofUploader(
    private val service: LivenessService,
    private val requestContext: LivenessRequestContext,
    private val cameraName: String,
    private val sessionId: String,
    private val errorReporter: AppInfo,
    private val uploadManager: UploadManager,
) : SegmentProcessor {
    /**
     * The bitmap is written to a temporary JPEG at quality 85 on the IO dispatcher. It is uploaded
     * with the device fields, the face status and the track size, then turned into a ProofSegment
     * whose last flag is true when the face status is not OK.
     */
    override suspend fun process(bitmap: Bitmap, trackSize: Size, faceStatus: String, source: SegmentSource?): ProofSegment? = try {
        val file = withContext(Dispatchers.IO) {
            File.createTempFile("segment", ".jpg").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 85, it) } }
        }
        val fields = uploadManager.fields() + mapOf("faceStatus" to faceStatus, "trackSize" to "${trackSize.width}x${trackSize.height}") +
            (source?.let { mapOf("camera" to cameraName) } ?: emptyMap())
        val json = try {
            // The request context's session id wins; the constructor's id is used only when that
            // one is null.
            service.uploadSegment(requestContext.sessionId ?: sessionId, file, fields)
        } finally {
            // The file is deleted whether or not the upload throws.
            file.delete()
        }
        ProofSegment(json.optStringOrNull("id"), json.optStringOrNull("answer"), json.optBoolean("finished"), faceStatus != "OK")
    } catch (e: CancellationException) {
        // Cancellation is rethrown so it still stops the caller instead of being reported as an
        // upload error.
        throw e
    } catch (e: Exception) {
        errorReporter.reportError(e)
        // Any other failure is reported, and the segment comes back as null.
        null
    }
}

/**
 * One liveness session: started on the backend, then the proof phase gathers face segments
 * until the backend has enough; its answers go to the phase; the review ends the session.
 */
internal class DefaultLivenessCaptureSession(
    private val scope: CoroutineScope,
    private val repository: Liveness3dFaceRepository,
    private val faceDetector: FaceDetector,
    private val factory: LivenessSessionFactory,
) : LivenessCaptureSession {
    private val stateFlow = MutableStateFlow<LivenessState>(LivenessInitializing)

    /**
     * analyzeFrame reads this on every frame while the session replaces it as it moves on, hence
     * volatile.
     */
    @Volatile
    private var phase: LivenessSessionListener = factory.createIdleSession()

    @Volatile
    private var viewModel: LivenessSessionViewModel? = null

    override fun getState(): StateFlow<LivenessState> = stateFlow

    /**
     * Until the session data exists, frames skip the gate and go straight to the current phase.
     */
    override fun analyzeFrame(image: ImageProxy, faceRect: RectF?, progress: Float): Boolean =
        viewModel?.analyzeFrame(phase, image, faceRect, progress) ?: phase.analyzeFrame(image, faceRect, progress)

    override suspend fun awaitTermination(): LivenessSessionResult = try {
        val data = repository.start()
        logLiveness("Session started: ${data.sessionId}, detector $faceDetector")
        viewModel = factory.createViewModel(data)
        val tracker = factory.createFaceTracker()
        phase = factory.createOverlay()
        // Asks the screen for the camera at default exposure before gathering starts.
        stateFlow.value = LivenessCameraState.Required.DefaultExposure
        val proof = factory.createProofSession(data, LivenessConfig("front", data.settings))
        phase = proof
        // coroutineScope waits for its child jobs, so both collectors are cancelled once the loop
        // ends; if the timeout fires, the scope cancels them as well.
        coroutineScope {
            val forward = launch { repository.results.collect { proof.onResult(it) } }
            val mirror = launch { proof.getState().collect { stateFlow.value = tracker.track(it) } }
            // Gathering gets 120 s; after that the timeout exception leaves this block and is
            // returned as Timeout.
            withTimeout(SESSION_TIMEOUT_MS) { proof.runGatheringLoop() }
            forward.cancel()
            mirror.cancel()
        }
        // Frames that arrive while the review is fetched go to the idle phase.
        phase = factory.createIdleSession()
        val completed = LivenessCompleted(repository.review(data.sessionId))
        stateFlow.value = completed
        // The review, approved or not, is returned as Failed carrying the completed state.
        LivenessSessionResult.Failed(completed)
    } catch (e: LivenessSessionException) {
        LivenessSessionResult.Finished.Failure
    } catch (e: TimeoutCancellationException) {
        LivenessSessionResult.Finished.Timeout
    } catch (e: SNSException.Network) {
        LivenessSessionResult.Finished.Network(e)
    } catch (e: SNSException) {
        LivenessSessionResult.Finished.Failure
    }

    private companion object {
        const val SESSION_TIMEOUT_MS = 120_000L
    }
}
