/*
 * Shows the outcome of a liveness session and, on success, passes the result to the termination
 * handler after a pause.
 */
package com.ixrevan.sns.internal.features.presentation.prooface

import com.ixrevan.sns.internal.features.data.model.common.AnswerType
import com.ixrevan.sns.internal.features.data.model.prooface.LivenessResult
import com.ixrevan.sns.internal.features.presentation.prooface.utils.LivenessLogger
import kotlinx.coroutines.delay

internal class SessionCompletedCoroutine(
    private val answer: LivenessResult?,
    private val model: SNSLiveness3dFaceViewModel,
    private val handler: SNSLiveness3dFaceViewModel.TerminationHandler,
) {

    suspend fun invokeOn() {
        LivenessLogger.log("ViewModel: showSessionCompleted: session: $answer")

        val isGreen = answer?.reviewAnswer == AnswerType.Green.value
        // A Green review answer counts as success; otherwise success needs passed to be true, so a
        // null answer fails.
        val isSuccess = if (!isGreen) answer?.passed == true else true

        val strings = model.loadStrings().create(answer, isSuccess)
        model.viewState.emit(strings)
        // On failure the result screen stays up and the handler is not called.
        if (!isSuccess) return

        delay(2000)
        model.viewState.emit(SNSLiveness3dFaceViewModel.ViewState.Empty)
        handler.handleAnswer(answer?.passed ?: false, answer?.reviewAnswer)
    }
}
