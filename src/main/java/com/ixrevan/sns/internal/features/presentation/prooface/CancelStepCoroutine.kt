/*
 * Delegates a cancel step to the view model's resetState call.
 */
package com.ixrevan.sns.internal.features.presentation.prooface

internal class CancelStepCoroutine(
    private val model: SNSLiveness3dFaceViewModel,
) {

    suspend fun invokeSuspendWith() {
        model.resetState()
    }
}
