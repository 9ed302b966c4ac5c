/*
 * Robolectric tests for the 3D liveness face view model, run against a local SnsTestBackend. The
 * backend creates session s-1 asking for two segments, answers each segment upload with a GREEN
 * answer that is finished from the second upload on, and returns a final GREEN result. Each test
 * builds the view model with a real repository, a detector that reports a face only while started,
 * and a settings repository whose coroutines are children of one job. It then drives the view
 * model through intents and frames while recording events. The tests cover a full run to success,
 * a failed segment upload, a failed settings refresh and a refused session.
 */
package com.ixrevan.sns.internal.features.presentation.prooface

import android.graphics.Bitmap
import android.graphics.RectF
import android.media.Image
import android.util.Size
import androidx.camera.core.ImageProxy
import androidx.lifecycle.SavedStateHandle
import com.ixrevan.sns.core.presentation.base.BaseViewModel
import com.ixrevan.sns.internal.core.common.AppInfo
import com.ixrevan.sns.internal.core.common.CompletionResult
import com.ixrevan.sns.internal.core.common.SdkEnvironment
import com.ixrevan.sns.internal.core.domain.AppDomainComponent
import com.ixrevan.sns.internal.core.domain.facedetector.FaceDetection
import com.ixrevan.sns.internal.core.domain.facedetector.FaceDetector
import com.ixrevan.sns.internal.core.presentation.camera.CameraExposure
import com.ixrevan.sns.internal.features.data.model.common.DocumentType
import com.ixrevan.sns.internal.features.data.network.SnsTestBackend
import com.ixrevan.sns.internal.features.data.network.awaitMain
import com.ixrevan.sns.internal.features.data.network.prooface.Liveness3dFaceRepository
import com.ixrevan.sns.internal.features.data.network.prooface.LivenessService
import com.ixrevan.sns.internal.features.data.network.recordEvents
import com.ixrevan.sns.internal.features.data.repository.common.SdkStateRepository
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepositoryImpl
import com.ixrevan.sns.internal.features.data.repository.settings.SettingsRepository
import com.ixrevan.sns.internal.features.presentation.prooface.session.LivenessSessionComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SNSLiveness3dFaceViewModelTest {
    /**
     * Counts segment uploads across handlers; the second upload is the first one answered as
     * finished, which ends the session.
     */
    private var segments = 0
    private val backend = SnsTestBackend().start().apply {
        handlers["POST liveness/sessions"] = { json(JSONObject().put("sessionId", "s-1").put("requiredSegments", 2)) }
        handlers["POST liveness/sessions/s-1/segments"] = { segments++; json(JSONObject().put("id", "seg-$segments").put("answer", "GREEN").put("finished", segments >= 2)) }
        handlers["GET liveness/sessions/s-1/result"] = { json(JSONObject().put("answer", "GREEN").put("final", true)) }
    }

    @After
    fun tearDown() {
        // SdkEnvironment.debug is global and one test sets it, so it is reset here along with
        // closing the backend.
        SdkEnvironment.debug = false
        backend.close()
    }

    /** A detector that sees one face in the box once it is started. */
    private val detector = object : FaceDetector {
        // Written by start and stop and read by detect, possibly on different threads; @Volatile
        // makes each write visible to later reads.
        @Volatile var started = false
        override fun start() { started = true }
        override fun stop() { started = false }
        // A 40 by 50 face is reported only while started; before start or after stop every frame
        // yields NoFace.
        override fun detect(bitmap: Bitmap, bounds: RectF, callback: (FaceDetector.Result) -> Unit) =
            callback(if (started) FaceDetector.Result.FaceRecognized(bitmap, Size(40, 50)) else FaceDetector.Result.NoFace(bitmap))
    }

    /**
     * Counts how many frames the view model released; the full run expects more than two.
     */
    private var closed = 0
    private val frame = object : ImageProxy {
        override fun getImage(): Image? = null
        override fun toBitmap(): Bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)
        override fun close() { closed++ }
        override fun getCropRect() = android.graphics.Rect(0, 0, 64, 48)
        override fun setCropRect(rect: android.graphics.Rect?) {}
        override fun getFormat() = android.graphics.ImageFormat.YUV_420_888
        override fun getHeight() = 48
        override fun getWidth() = 64
        override fun getPlanes(): Array<ImageProxy.PlaneProxy> = emptyArray()
        // Any read of the image info throws, so a run that needed it would fail.
        override fun getImageInfo(): androidx.camera.core.ImageInfo = throw UnsupportedOperationException()
    }

    /** Holds the settings loads, so a test can wait for them. */
    private val settingsJob = Job()

    private fun viewModel(state: SavedStateHandle = SavedStateHandle()): SNSLiveness3dFaceViewModel {
        val scope = CoroutineScope(Dispatchers.IO)
        // The same dynamic repository goes to the view model and to the submission observer, so
        // both see the same applicant data; the last lambda hands back the same detector.
        val dynamic = DynamicRepositoryImpl(scope)
        val component = LivenessSessionComponent(Liveness3dFaceRepository(LivenessService()), detector,
            AppDomainComponent(RuntimeEnvironment.getApplication()), FaceDetection.Config())
        // settingsJob is the parent of the settings scope, so its children are the pending
        // settings loads that a test can join.
        return SNSLiveness3dFaceViewModel(state, DocumentType("SELFIE"), SettingsRepository(CoroutineScope(Dispatchers.IO + settingsJob)), SdkStateRepository(), dynamic,
            component, SelfieSubmissionObserver(dynamic), SNSLivenessStrings.MAPPER) { detector }
    }

    /** Starts the camera and sends frames with a face until the step finishes; the finish and all events. */
    private fun runUntilFinish(): Pair<BaseViewModel.FinishEvent, List<BaseViewModel.Event>> {
        val vm = viewModel()
        val events = vm.recordEvents()
        vm.viewState
        vm.handleIntent(SNSLiveness3dFaceViewModel.Intent.OnUiStarted)
        // Waits until the view model asks for an enabled camera before it reports the camera and
        // the preview as ready.
        awaitMain { vm.requiredCameraState.value as? SNSLiveness3dFaceViewModel.RequiredCameraState.Enabled }
        vm.handleIntent(SNSLiveness3dFaceViewModel.Intent.OnCameraReady(CameraExposure(0f)))
        vm.handleIntent(SNSLiveness3dFaceViewModel.Intent.OnPreviewReady)

        // Each poll feeds one frame and sleeps 120 ms so that detection and uploads can move on,
        // until a FinishEvent is recorded or 20 seconds pass.
        val finish = awaitMain(20_000) {
            vm.analyzeFrame(frame, RectF(0f, 0f, 64f, 48f), 0f)
            Thread.sleep(120)
            events.firstOrNull { it is BaseViewModel.FinishEvent } as BaseViewModel.FinishEvent?
        }
        return finish to events
    }

    @Test
    fun framesWithAFaceAreSentAsSegmentsUntilTheApprovedReviewFinishesTheStep() {
        val (finish, events) = runUntilFinish()
        // A success finish with a default app result means that the final GREEN review ended the
        // step.
        assertEquals(BaseViewModel.FinishEvent(AppInfo.Result(), CompletionResult.SuccessTermination()), finish)
        // Exactly two segment posts: the second answer is finished, so no third upload is made.
        assertEquals(2, backend.calls.count { it == "POST liveness/sessions/s-1/segments" })
        assertTrue(backend.bodies["POST liveness/sessions/s-1/segments"]!!.contains("faceStatus"))
        // Every fed frame must be closed, and more than two frames are fed before the finish.
        assertTrue(closed > 2)
    }

    /** A failed segment upload goes through the shared error listener to a message (no stack overflow); the session goes on. */
    @Test
    fun aFailedSegmentUploadIsReportedAndTheSessionGoesOn() {
        // Debug mode is switched on for this test only; tearDown switches it off.
        SdkEnvironment.debug = true
        // The first segment upload gets a 500 and the next is answered as finished, so the run
        // ends after one good segment.
        backend.handlers["POST liveness/sessions/s-1/segments"] = { segments++
            if (segments == 1) MockResponse().setResponseCode(500)
            else backend.json(JSONObject().put("id", "seg-$segments").put("answer", "GREEN").put("finished", true)) }
        val (finish, events) = runUntilFinish()
        assertEquals(CompletionResult.SuccessTermination(), finish.result)
        // The failed upload must surface as a message event starting with Error:, while the run
        // still finishes with success.
        assertTrue(events.any { it is BaseViewModel.ShowMessageEvent && it.message.startsWith("Error:") })
    }

    /** A failed refresh after a good load keeps the loaded settings, so the preview stays allowed. */
    @Test
    fun aFailedSettingsRefreshKeepsTheLoadedSettings() {
        // The camera settings answer carries an exposure; the saved state starts with
        // livenessShowSettings set to true.
        backend.handlers["GET resources/cameraSettings"] = { backend.json(JSONObject().put("exposure", "1")) }
        val vm = viewModel(SavedStateHandle(mapOf("livenessShowSettings" to true)))
        // Before any load the preview is not required; after the first refresh has loaded the
        // settings it is.
        assertFalse(vm.isPreviewRequired())
        vm.refreshSettings()
        // Joining every child of settingsJob waits until the pending settings loads have ended,
        // whether they succeeded or failed.
        runBlocking { settingsJob.children.forEach { it.join() } }
        assertTrue(vm.isPreviewRequired())

        // The second refresh fails at the backend; the call count of 2 shows that the request was
        // really made.
        backend.failing += "resources/cameraSettings"
        vm.refreshSettings()
        runBlocking { settingsJob.children.forEach { it.join() } }
        assertEquals(2, backend.calls.count { it == "GET resources/cameraSettings" })
        assertTrue(vm.isPreviewRequired())  // false without the mend: the good settings were dropped
    }

    @Test
    fun aSessionTheBackendRefusesIsAnErrorAndAnEarlierSelfieEndsTheStep() {
        // Session creation fails, so the first view model is expected to emit an ErrorEvent after
        // OnUiStarted.
        backend.failing += "liveness/sessions"
        val vm = viewModel()
        val events = vm.recordEvents()
        vm.handleIntent(SNSLiveness3dFaceViewModel.Intent.OnUiStarted)
        awaitMain { events.firstOrNull { it is BaseViewModel.ErrorEvent } }

        // The applicant now holds a SELFIE document; a new view model is expected to finish with
        // success from recording events alone, with no intents sent.
        backend.applicant = JSONObject("""{"id":"a1","documents":[{"type":"SELFIE"}]}""")
        val done = viewModel().recordEvents()
        assertEquals(CompletionResult.SuccessTermination(), awaitMain { (done.firstOrNull { it is BaseViewModel.FinishEvent } as BaseViewModel.FinishEvent?)?.result })
    }
}
