/*
 * Delegates a load step to the view model's updateViewState call.
 */
package com.ixrevan.sns.internal.features.presentation.prooface

internal class LoadStepCoroutine(
    private val model: SNSLiveness3dFaceViewModel,
) {

    suspend fun invokeSuspendWith() {
        model.updateViewState()
    }
}
