/*
 * Maps liveness session states to the screen's view states and fills each one with texts looked up
 * in the loaded dynamic strings. The view model gets an instance through MAPPER. It shows
 * initialState before the camera starts and passes each LivenessState to toViewState. The same
 * file holds SelfieSubmissionObserver, which returns only once the applicant already has a SELFIE
 * document.
 */
package com.ixrevan.sns.internal.features.presentation.prooface

import com.ixrevan.sns.internal.features.data.model.common.AnswerType
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository.DynamicStrings
import com.ixrevan.sns.internal.features.presentation.prooface.SNSLiveness3dFaceViewModel.Icon
import com.ixrevan.sns.internal.features.presentation.prooface.SNSLiveness3dFaceViewModel.TryAgainButtonState
import com.ixrevan.sns.internal.features.presentation.prooface.SNSLiveness3dFaceViewModel.ViewState
import com.ixrevan.sns.internal.features.presentation.prooface.session.CapturedFrame
import com.ixrevan.sns.internal.features.presentation.prooface.session.DetectionState
import com.ixrevan.sns.internal.features.presentation.prooface.session.ImageGatheringSession.GatheringState
import com.ixrevan.sns.internal.features.presentation.prooface.session.LivenessCameraState
import com.ixrevan.sns.internal.features.presentation.prooface.session.LivenessCapturing
import com.ixrevan.sns.internal.features.presentation.prooface.session.LivenessCompleted
import com.ixrevan.sns.internal.features.presentation.prooface.session.LivenessInitializing
import com.ixrevan.sns.internal.features.presentation.prooface.session.LivenessState
import com.ixrevan.sns.internal.features.presentation.prooface.session.LivenessStatus

/** The liveness screen's texts, and the view state each session state shows. */
internal class SNSLivenessStrings(private val strings: DynamicStrings?) {
    /**
     * Every text is null when no strings were loaded.
     */
    private fun text(key: String): CharSequence? = strings?.get(key)

    /** The instructions before the camera starts. */
    fun initialState(): ViewState = ViewState.SessionResult(
        Icon.PENDING,
        ViewState.SessionResult.Content.Tips(text("sns_facescan_instructions_title"), text("sns_facescan_instructions_text")),
        TryAgainButtonState(text("sns_facescan_action_start")),
    )

    /**
     * During capture, a detected face gives a hint with progress fixed at zero, and a captured
     * frame shows the processing text over its bitmap. Any other face state, such as the initial
     * overlay, shows nothing.
     */
    fun toViewState(state: LivenessState): ViewState = when (state) {
        // Camera setup, like initialization, renders an empty screen.
        LivenessInitializing, is LivenessCameraState.Required -> ViewState.Empty
        is LivenessCapturing -> when (val face = state.face) {
            is DetectionState -> ViewState.InProgress(text(hintKey(face.state)), LivenessStatus.Progress(0f))
            is CapturedFrame -> ViewState.Processing(text("sns_facescan_hint_processing"), face.bitmap)
            else -> ViewState.Empty
        }
        is LivenessCompleted -> {
            // Only the green answer counts as approved; every other answer gets the rejected icon
            // and texts.
            val approved = state.reason.answer == AnswerType.Green.value
            // The retry button appears only for a rejection that the review did not mark final.
            // For example, a non-green, non-final answer gets REJECTED, the rejected texts and a
            // try-again button.
            ViewState.SessionResult(
                if (approved) Icon.APPROVED else Icon.REJECTED,
                ViewState.SessionResult.Content.Text(
                    text(if (approved) "sns_facescan_result_approved_title" else "sns_facescan_result_rejected_title"),
                    text(if (approved) "sns_facescan_result_approved_text" else "sns_facescan_result_rejected_text"),
                ),
                if (approved || state.reason.isFinal) null else TryAgainButtonState(text("sns_facescan_action_tryAgain")),
            )
        }
    }

    /**
     * This when has no else, so a new gathering state needs its own hint key here before the code
     * compiles.
     */
    private fun hintKey(state: GatheringState) = when (state) {
        GatheringState.NoFace -> "sns_facescan_hint_noFace"
        GatheringState.TooManyFaces -> "sns_facescan_hint_tooManyFaces"
        GatheringState.NotInCapturingBox -> "sns_facescan_hint_notInBox"
        GatheringState.FaceRecognized -> "sns_facescan_hint_holdStill"
    }

    /**
     * Input that is not DynamicStrings yields an instance whose texts are all null.
     */
    companion object {
        /** The mapper the view model takes: loaded strings to these texts. */
        val MAPPER: (Any?) -> SNSLivenessStrings = { SNSLivenessStrings(it as? DynamicStrings) }
    }
}

/** Waits for a selfie the applicant already sent: the liveness step is then done. */
class SelfieSubmissionObserver(private val dynamicRepository: com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository) {
    /** Returns when the applicant has a SELFIE document; otherwise suspends until cancelled. */
    suspend fun awaitSubmitted() {
        // If no applicant data comes back, the check below is false and the call keeps waiting.
        val applicant = dynamicRepository.getApplicant(true).dataOrNull()
        if (applicant?.documentsInfo?.documents?.any { it.type.value == "SELFIE" } == true) return
        // Never returns normally from here; only cancelling the caller's coroutine ends it, with a
        // CancellationException.
        kotlinx.coroutines.awaitCancellation()
    }
}
