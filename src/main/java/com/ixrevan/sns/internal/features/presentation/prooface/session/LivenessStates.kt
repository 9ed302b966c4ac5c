package com.ixrevan.sns.internal.features.presentation.prooface.session

import android.graphics.Bitmap
import com.ixrevan.sns.internal.features.data.model.common.AnswerType
import com.ixrevan.sns.internal.features.data.model.prooface.LivenessReviewResult

/** Where errors of a liveness session go. */
fun interface AppInfo {
    fun reportError(error: Throwable)
}

/** The session the backend started: its id, and how many proof segments it needs ([settings]). */
data class LivenessSessionData(val sessionId: String, val settings: Int)

/** Where a liveness session stands. */
sealed interface LivenessState

data object LivenessInitializing : LivenessState

/** The session needs the camera, with a given exposure or the default one. */
sealed interface LivenessCameraState : LivenessState {
    sealed interface Required : LivenessCameraState {
        data class CustomExposure(val exposure: Float) : Required
        data object DefaultExposure : Required
    }
}

data class LivenessCapturing(val face: LivenessFaceState) : LivenessState

data class LivenessCompleted(val reason: LivenessReviewResult) : LivenessState

sealed interface LivenessStatus {
    data class Progress(val value: Float) : LivenessStatus
}

/** How a session ended: cut short ([Finished]), or with the backend's review. */
sealed class LivenessSessionResult {
    sealed class Finished : LivenessSessionResult() {
        data object Failure : Finished()
        data class Network(val cause: Throwable) : Finished()
        data object Timeout : Finished()
    }

    data class Failed(val reason: LivenessCompleted) : LivenessSessionResult()
}

/** What a phase reports about the face. */
sealed interface LivenessFaceState

data object InitialOverlayState : LivenessFaceState

internal data class DetectionState(val state: ImageGatheringSession.GatheringState, val answerType: AnswerType) : LivenessFaceState

data class CapturedFrame(val bitmap: Bitmap?, val isCompleted: Boolean) : LivenessFaceState

class LivenessSessionException(message: String, cause: Throwable? = null) : Exception(message, cause)
