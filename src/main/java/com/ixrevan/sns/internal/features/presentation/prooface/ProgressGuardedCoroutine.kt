/*
 * Loads the config and only then signals that the preview is ready; progress is switched off
 * whether these calls finish, throw or are cancelled.
 */
package com.ixrevan.sns.internal.features.presentation.prooface

import com.ixrevan.sns.core.presentation.base.ProgressHost
import kotlinx.coroutines.CoroutineScope

internal class ProgressGuardedCoroutine(
    private val progressHost: ProgressHost,
    private val model: SNSLiveness3dFaceViewModel,
) {

    suspend fun CoroutineScope.invokeOn() = try {
        model.loadConfig()
        model.previewReady.emit(true)
    } finally {
        progressHost.showProgress(false)
    }
}
