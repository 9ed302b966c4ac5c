/*
 * Runs a liveness face-capture screen: UI and camera intents become start or stop commands, and
 * each command runs a capture session built by the session factory. The view model mirrors the
 * session's state into the screen state, the camera state it asks for and the progress indicator,
 * then turns the session's end result into a completion or an error. Camera ready, preview-ready
 * and stopped events are folded into a camera mode, which reaches the session as preview events,
 * while camera frames pass through the frame processor to the current session. A job started at
 * construction finishes with success if a selfie submission is observed before the first session
 * leaves its initializing state.
 */
package com.ixrevan.sns.internal.features.presentation.prooface

import android.graphics.Bitmap
import android.graphics.RectF
import androidx.camera.core.ImageProxy
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixrevan.log.logger.Logger
import com.ixrevan.sns.core.data.model.SNSException
import com.ixrevan.sns.core.presentation.base.BaseViewModel
import com.ixrevan.sns.internal.core.common.CompletionResult
import com.ixrevan.sns.internal.core.common.SdkEnvironment
import com.ixrevan.sns.internal.core.common.collectIn
import com.ixrevan.sns.internal.core.common.collectLatestIn
import com.ixrevan.sns.internal.core.domain.facedetector.FaceDetector
import com.ixrevan.sns.internal.core.presentation.android.PermissionViewModel
import com.ixrevan.sns.internal.core.presentation.camera.CameraExposure
import com.ixrevan.sns.internal.core.presentation.screen.base.SavedStateProperty
import com.ixrevan.sns.internal.features.data.model.common.AnswerType
import com.ixrevan.sns.internal.features.data.model.common.DocumentType
import com.ixrevan.sns.internal.features.data.model.common.NotNullHolder
import com.ixrevan.sns.internal.features.data.model.prooface.LivenessResult
import com.ixrevan.sns.internal.features.data.model.prooface.LivenessReviewResult
import com.ixrevan.sns.internal.features.data.repository.common.SdkStateProvider
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import com.ixrevan.sns.internal.features.data.repository.settings.SettingsRepository
import com.ixrevan.sns.internal.features.presentation.prooface.session.LivenessCameraState
import com.ixrevan.sns.internal.features.presentation.prooface.session.LivenessCaptureSession
import com.ixrevan.sns.internal.features.presentation.prooface.session.LivenessCapturing
import com.ixrevan.sns.internal.features.presentation.prooface.session.LivenessCompleted
import com.ixrevan.sns.internal.features.presentation.prooface.session.LivenessInitializing
import com.ixrevan.sns.internal.features.presentation.prooface.session.LivenessSessionComponent
import com.ixrevan.sns.internal.features.presentation.prooface.session.AppInfo
import com.ixrevan.sns.internal.features.presentation.prooface.session.LivenessSessionResult
import com.ixrevan.sns.internal.features.presentation.prooface.session.LivenessState
import com.ixrevan.sns.internal.features.presentation.prooface.session.LivenessStatus
import com.ixrevan.sns.internal.features.presentation.prooface.utils.CameraFrameProcessor
import com.ixrevan.sns.internal.features.presentation.prooface.utils.logLiveness
import com.ixrevan.sns.internal.ff.FeatureFlags
import com.ixrevan.sns.internal.log.LoggerFactory
import com.ixrevan.sns.internal.log.LoggerType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import java.io.IOException

@OptIn(ExperimentalCoroutinesApi::class)
internal class SNSLiveness3dFaceViewModel(
    savedStateHandle: SavedStateHandle,
    val documentType: DocumentType,
    private val settingsRepository: SettingsRepository,
    private val commonRepository: SdkStateProvider,
    private val dynamicRepository: DynamicRepository,
    private val sessionFactory: LivenessSessionComponent,
    private val selfieSubmissionObserver: SelfieSubmissionObserver,
    private val stringsMapper: (Any?) -> SNSLivenessStrings,
    faceDetectorFactory: FaceDetector.Factory,
) : BaseViewModel(commonRepository, dynamicRepository) {

    /**
     * Turns review answers and session end results into the base class's finish or throwError
     * calls.
     */
    inner class TerminationHandler {

        /**
         * Green gives Approved; Red gives Rejected only when isRetrySalt is true and Unspecified
         * otherwise; any other value, null included, gives Unspecified. For example, Red with
         * isRetrySalt false ends as AbortedByUser, not SuccessTermination.
         */
        fun handleAnswer(isRetrySalt: Boolean, c: String?) {
            when (c) {
                AnswerType.Green.value -> finishWithReason(LivenessResult.Approved)
                AnswerType.Red.value -> finishWithReason(if (isRetrySalt) LivenessResult.Rejected else LivenessResult.Unspecified)
                else -> finishWithReason(LivenessResult.Unspecified)
            }
        }

        /**
         * Launched in viewModelScope rather than the session's scope, and the review's isFinal
         * flag is passed as isRetrySalt.
         */
        fun onReviewResult(result: LivenessReviewResult) {
            viewModelScope.launch {
                handleAnswer(result.isFinal, result.answer)
            }
        }

        /**
         * Approved and Rejected both complete as SuccessTermination, while Aborted, Unspecified
         * and Cancelled complete as AbortedByUser. Error and Exception are both raised through
         * throwError with the document type's value, and any other result does nothing.
         */
        fun finishWithReason(result: LivenessResult) {
            logLiveness("ViewModel: finishWithReason: $result")
            when (result) {
                is LivenessResult.Approved, is LivenessResult.Rejected -> finish(CompletionResult.SuccessTermination())
                is LivenessResult.Cancelled -> finish(CompletionResult.AbortedByUser)
                is LivenessResult.Error -> throwError(result.exception, documentType.value)
                is LivenessResult.Exception -> throwError(result.exception, documentType.value)
                LivenessResult.Aborted, LivenessResult.Unspecified -> finish(CompletionResult.AbortedByUser)
                else -> Unit
            }
        }

        /**
         * Only Finished results clear the screen and camera state first. A Failed result goes to
         * review handling with the current state left in place.
         */
        suspend fun handleTermination(state: LivenessSessionResult) {
            logLiveness("ViewModel: handleTermination: terminalState: $state")
            if (state is LivenessSessionResult.Finished) {
                resetState()

                when (state) {
                    LivenessSessionResult.Finished.Failure -> finishWithReason(LivenessResult.Error(IllegalStateException("Liveness init failure")))
                    is LivenessSessionResult.Finished.Network -> {
                        val exception = SNSException.Network(state.cause)
                        finishWithReason(LivenessResult.Exception(exception))
                        // The network cause is wrapped once and then used both to finish and to
                        // report, so the logged error matches the one raised.
                        reportError(exception)
                    }
                    // A timeout is raised as an IOException with no message and is not passed to
                    // reportError.
                    LivenessSessionResult.Finished.Timeout -> finishWithReason(LivenessResult.Exception(IOException()))
                    else -> Unit
                }
            } else if (state is LivenessSessionResult.Failed) {
                onReviewResult(state.reason.reason)
            }
        }
    }

    /*
        Intents
     */
    sealed interface Intent : BaseViewModel.Intent {
        data class OnCameraReady(val exposure: CameraExposure) : Intent
        data object OnCameraStopped : Intent
        data class OnCameraError(val error: Exception) : Intent
        data object OnUiStarted : Intent
        data object OnUiStopped : Intent
        data object OnPreviewReady : Intent
        data object OnTryAgainClicked : Intent
        data object OnBackClicked : Intent
    }

    /*
        State
     */

    sealed interface CameraMode {
        data object Disabled : CameraMode
        /**
         * previewReady stays false until a preview-ready event arrives after the camera-ready
         * event that built this value.
         */
        data class Enabled(val exposure: CameraExposure, val previewReady: Boolean) : CameraMode
    }

    /**
     * What the current session needs from the camera; toRequiredCameraState derives it from each
     * session state, and resetState sets it back to Disabled.
     */
    sealed interface RequiredCameraState {
        data object Disabled : RequiredCameraState

        sealed interface Enabled : RequiredCameraState {
            data class Custom(val exposure: Float) : Enabled
            data object Unspecified : Enabled
        }
    }

    sealed class ViewState : BaseViewModel.ViewState.Content() {
        data object Empty : SNSLiveness3dFaceViewModel.ViewState()
        data class Processing(val hint: CharSequence?, val blurredImage: Bitmap?) : SNSLiveness3dFaceViewModel.ViewState()
        data class InProgress(val hint: CharSequence?, val status: LivenessStatus.Progress) : SNSLiveness3dFaceViewModel.ViewState()
        data class SessionResult(
            val icon: Icon,
            val content: Content,
            val tryAgainButtonState: TryAgainButtonState?
        ) : SNSLiveness3dFaceViewModel.ViewState() {

            sealed interface Content {
                data class Text(val title: CharSequence?, val text: CharSequence?) : Content
                data class Tips(val title: CharSequence?, val text: CharSequence?) : Content
            }
        }
    }

    enum class Icon {
        APPROVED, PENDING, REJECTED
    }

    data class TryAgainButtonState(
        val text: CharSequence?
    )

    internal val permissionsController = PermissionViewModel(savedStateHandle)

    /**
     * Kept in the saved state, with the showLivenessSettings feature flag supplying the initial
     * value.
     */
    val livenessShowSettings: Boolean by SavedStateProperty(
        savedStateHandle,
        "livenessShowSettings",
        FeatureFlags.showLivenessSettings().isEnabled(),
        true
    )

    /**
     * Set inside each command and combined with the command stream in init; a change re-emits the
     * latest command, which distinctUntilChanged then drops.
     */
    private val sessionRunning = MutableStateFlow(false)

    /**
     * Has no replay or buffer, so a command emitted while nothing collects is lost; the collector
     * is attached in init.
     */
    private val sessionCommands = MutableSharedFlow<suspend () -> Unit>()

    private val screenState = MutableStateFlow<ViewState>(ViewState.Empty)

    /**
     * Assigned once a session is created and observed; until then analyzeFrame releases every
     * frame straight away.
     */
    private var currentSession: LivenessCaptureSession? = null
    /**
     * The first mapped strings are reused for the rest of the view model's life.
     */
    private var cachedStrings: SNSLivenessStrings? = null

    private val terminationHandler = TerminationHandler()

    /**
     * Camera events carry no replay, so an event counts only if it arrives while cameraModeState
     * is collecting.
     */
    private val cameraReadyEvents = MutableSharedFlow<CameraExposure>()

    private val previewReadyEvents = MutableSharedFlow<Unit>()

    private val cameraStoppedEvents = MutableSharedFlow<Unit>()

    /**
     * Must stay below the three event flows, because property initializers run in declaration
     * order and createExposureState reads them.
     */
    private val cameraModeState: StateFlow<CameraMode> = createExposureState()

    private val requiredCameraStateFlow = MutableStateFlow<RequiredCameraState>(RequiredCameraState.Disabled)
    val requiredCameraState: StateFlow<RequiredCameraState> = requiredCameraStateFlow

    /**
     * Shared by the frame processor and every session so that their errors reach reportError.
     */
    private val errorListener = object : AppInfo {
        override fun reportError(error: Throwable) {
            this@SNSLiveness3dFaceViewModel.reportError(error)
        }
    }
    private val frameProcessor = CameraFrameProcessor(faceDetectorFactory, errorListener)

    /**
     * Starts as soon as the view model is built; observeSession cancels it once a session moves
     * past LivenessInitializing.
     */
    private var submissionCheckJob: Job = viewModelScope.launch {
        selfieSubmissionObserver.awaitSubmitted()
        logLiveness("ViewModel: Selfie already submitted, aborting liveness check")
        finish(CompletionResult.SuccessTermination())
    }

    /**
     * Trace: a start command sets sessionRunning to true, combine then re-emits the same command,
     * and distinctUntilChanged drops it because it is the same lambda object, so the session is
     * not restarted. Each request builds a new lambda, so a later request gets through and
     * mapLatest cancels the one still running.
     */
    init {
        // Runs the latest session command, cancelling the one still in progress.
        combine(sessionCommands, sessionRunning) { command, running -> command to running }
            .map { (command, _) -> command }
            .filterNotNull()
            .distinctUntilChanged()
            .mapLatest { command -> command() }
            .collectIn(viewModelScope)

        // Progress is shown at once while the config check runs on the IO dispatcher.
        viewModelScope.launch {
            showProgress(true)
            viewModelScope.launch(Dispatchers.IO) {
                checkRoot()
            }
        }
    }

    /**
     * transformLatest restarts on each camera-ready event. Trace: ready(e) gives Enabled(e,
     * false), a later preview event gives Enabled(e, true), and a stop gives Disabled.
     */
    fun createExposureState(): StateFlow<CameraMode> =
        merge<CameraMode>(
            cameraReadyEvents.transformLatest { exposure ->
                emit(CameraMode.Enabled(exposure, false))
                // Only preview-ready events sent after this camera-ready event count, because the
                // flow has no replay.
                previewReadyEvents.first()
                emit(CameraMode.Enabled(exposure, true))
            },
            cameraStoppedEvents.map { CameraMode.Disabled }
        )
            .onStart { emit(CameraMode.Disabled) }
            .stateIn(viewModelScope, SharingStarted.Eagerly, CameraMode.Disabled)

    /**
     * Dismissing an error ends the screen as Cancelled, which completes as AbortedByUser.
     */
    override fun onErrorCancelled(errorHolders: NotNullHolder?) {
        logLiveness("onErrorCancelled $errorHolders")
        super.onErrorCancelled(errorHolders)
        finishWithReason(LivenessResult.Cancelled)
    }

    /**
     * After the base handling, progress is shown and a fresh start command is issued.
     */
    override fun onHandleError(components: NotNullHolder) {
        logLiveness("ViewModel: onHandleError $components")
        super.onHandleError(components)
        showProgress(true)
        retry()
    }

    /**
     * Goes through the same command stream as a UI start, so any session still running is
     * cancelled first.
     */
    fun retry() {
        requestStartSession()
    }

    fun onUiStarted() {
        requestStartSession()
    }

    fun onUiStopped() {
        requestStopSession()
    }

    fun refreshSettings() {
        settingsRepository.refresh()
    }

    fun onCameraStopped() {
        viewModelScope.launch { cameraStoppedEvents.emit(Unit) }
    }

    fun onPreviewReady() {
        viewModelScope.launch { previewReadyEvents.emit(Unit) }
    }

    fun onCameraReady(exposure: CameraExposure) {
        viewModelScope.launch { cameraReadyEvents.emit(exposure) }
    }

    /**
     * Intents of other types are only logged.
     */
    override fun handleIntent(intent: BaseViewModel.Intent) {
        if (intent is Intent) {
            handleIntent(intent)
            return
        }
        logLiveness("ViewModel: Unknown intent: $intent")
    }

    fun handleIntent(intent: Intent) {
        logLiveness("ViewModel: intent: $intent")
        when (intent) {
            is Intent.OnCameraReady -> onCameraReady(intent.exposure)
            Intent.OnCameraStopped -> onCameraStopped()
            is Intent.OnCameraError -> failWith(intent.error)
            Intent.OnUiStarted -> onUiStarted()
            Intent.OnUiStopped -> onUiStopped()
            Intent.OnTryAgainClicked -> retry()
            // Back clears the screen, waits 60 ms, then finishes as Cancelled.
            Intent.OnBackClicked -> startTimeout()
            Intent.OnPreviewReady -> onPreviewReady()
        }
    }

    /**
     * This command can stay suspended for a whole capture session via checkFrontCamera, so a later
     * stop or start command cancels it through mapLatest.
     */
    fun requestStartSession() {
        viewModelScope.launch {
            sessionCommands.emit {
                sessionRunning.value = true
                checkFrontCamera()
            }
        }
    }

    /**
     * Cancels any running start command, then clears the screen and tells the camera to switch
     * off.
     */
    fun requestStopSession() {
        viewModelScope.launch {
            sessionCommands.emit {
                sessionRunning.value = false
                resetState()
            }
        }
    }

    private fun startTimeout() {
        viewModelScope.launch {
            screenState.emit(ViewState.Empty)
            delay(60)
            finishWithReason(LivenessResult.Cancelled)
        }
    }

    /**
     * getStrings is called and mapped only while the cache is empty.
     */
    suspend fun loadStrings(): SNSLivenessStrings {
        return cachedStrings ?: stringsMapper(getStrings()).also { cachedStrings = it }
    }

    /**
     * True when settings are not shown, or when they are shown and the settings repository reports
     * ready.
     */
    fun isPreviewRequired(): Boolean {
        return !livenessShowSettings || settingsRepository.isReady()
    }

    override fun getStatus(state: BaseViewModel.State): Flow<ViewState> {
        return screenState
    }

    /**
     * Finishes with an IOException only when the config has no data; otherwise it does nothing.
     */
    suspend fun checkRoot() {
        if (dynamicRepository.getConfig().dataOrNull() == null) {
            finishWithReason(LivenessResult.Exception(IOException("Error getting config")))
        }
    }

    suspend fun updateViewState() {
        val strings = loadStrings()
        screenState.emit(strings.initialState())
    }

    /**
     * Used for camera errors: the exception is raised through throwError and also reported.
     */
    private fun failWith(exception: Exception) {
        finishWithReason(LivenessResult.Error(exception))
        reportError(exception)
    }

    fun finishWithReason(reason: LivenessResult) {
        terminationHandler.finishWithReason(reason)
    }

    /**
     * With the instructions-screen flag off, it goes straight to a camera session. With the flag
     * on, it only shows the initial state and hides progress; no session starts here.
     */
    suspend fun checkFrontCamera() {
        if (!FeatureFlags.livenessInstructionsScreen().isEnabled()) {
            startCameraSession("Built-in front camera")
            return
        }
        updateViewState()
        showProgress(false)
    }

    /**
     * Both flows are reset together so the screen and the camera leave the session state at the
     * same time.
     */
    suspend fun resetState() {
        screenState.emit(ViewState.Empty)
        requiredCameraStateFlow.emit(RequiredCameraState.Disabled)
    }

    /**
     * Debug builds also show the message on screen. Every call logs it and sends it to a logger
     * from LoggerFactory with the tag "Prooface", using an empty string when the message is null.
     */
    fun reportError(throwable: Throwable) {
        if (SdkEnvironment.isDebug()) {
            fireEvent(BaseViewModel.ShowMessageEvent("Error: ${throwable.message}"))
        }
        logLiveness("ViewModel: ERROR: ${throwable.message}")
        val logger: Logger = LoggerFactory.create(LoggerType.KIBANA)
        logger.e("Prooface", throwable.message.orEmpty(), throwable)
    }

    /**
     * The session and its state collectors are children of this coroutineScope, so cancelling the
     * enclosing command cancels them too.
     */
    suspend fun startCameraSession(cameraName: String) {
        coroutineScope {
            logLiveness("ViewModel: startCameraSession")
            showProgress(true)
            screenState.emit(ViewState.Empty)
            val session = createSession(this, cameraName)
            observeSession(this, session)
            // Set after the observers are attached, so frames reach the session only once its
            // state is being mirrored.
            currentSession = session
            // Suspends until the session ends; progress is then hidden before the result is
            // handled.
            val result = session.awaitTermination()
            showProgress(false)
            terminationHandler.handleTermination(result)
        }
    }

    /**
     * The session gets cameraEvents, so it sees whether the preview is currently ready.
     */
    fun createSession(scope: CoroutineScope, cameraName: String): LivenessCaptureSession {
        return sessionFactory.createLivenessSession(scope, cameraName, cameraEvents, errorListener)
    }

    /**
     * Three separate collectors on the same state feed the screen, the camera request and the
     * progress flag; the progress collector uses collectLatest.
     */
    fun observeSession(scope: CoroutineScope, session: LivenessCaptureSession) {
        session.state.collectIn(scope) { state ->
            logLiveness("ViewModel: livenessSessionState: $state")
            screenState.emit(loadStrings().toViewState(state))
        }
        session.state.collectIn(scope) { state ->
            val required = toRequiredCameraState(state)
            logLiveness("ViewModel: required camera state: $required")
            requiredCameraStateFlow.emit(required)
        }
        session.state.collectLatestIn(scope) { state ->
            showProgress(
                when (state) {
                    // Progress shows while the session initializes or waits for the camera, and
                    // hides while it captures or after it completes.
                    LivenessInitializing, is LivenessCameraState.Required -> true
                    is LivenessCompleted, is LivenessCapturing -> false
                }
            )
        }
        // Stops waiting for an earlier submission once this session has started.
        scope.launch {
            // After the first state other than LivenessInitializing, a later selfie submission no
            // longer finishes the screen.
            session.state.first { it != LivenessInitializing }
            submissionCheckJob.cancel()
        }
    }

    /**
     * Custom exposure passes its value through. Default exposure and capturing ask for the camera
     * without an exposure, and initializing or completed turn it off.
     */
    fun toRequiredCameraState(state: LivenessState): RequiredCameraState = when (state) {
        is LivenessCameraState.Required.CustomExposure -> RequiredCameraState.Enabled.Custom(state.exposure)
        LivenessCameraState.Required.DefaultExposure, is LivenessCapturing -> RequiredCameraState.Enabled.Unspecified
        LivenessInitializing, is LivenessCompleted -> RequiredCameraState.Disabled
    }

    /**
     * The frame processor supplies a release callback. It is called here when there is no session
     * or when the session's analyzeFrame returns false; when that returns true, release is not
     * called here.
     */
    internal fun analyzeFrame(frame: ImageProxy, crop: RectF?, rotation: Float) {
        frameProcessor.process(frame) { release ->
            val session = currentSession
            if (session == null || !session.analyzeFrame(frame, crop, rotation)) {
                release()
            }
        }
    }

    /** What the camera reports to a session: the preview is (not) ready. */
    sealed interface CameraEvent {
        /**
         * isReady is true only when the camera is enabled and its preview has been reported ready.
         */
        data class Preview(val isReady: Boolean) : CameraEvent
    }

    /**
     * Enabled(e, false) maps to Preview(false), and only Enabled with previewReady true maps to
     * Preview(true). Initialized last in declaration order; only createSession reads it.
     */
    private val cameraEvents = cameraModeState.map { CameraEvent.Preview(it is CameraMode.Enabled && it.previewReady) }

    companion object
}
