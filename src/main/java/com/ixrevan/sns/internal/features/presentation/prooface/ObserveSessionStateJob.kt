package com.ixrevan.sns.internal.features.presentation.prooface

import com.ixrevan.sns.internal.features.presentation.prooface.session.LivenessCaptureSession
import kotlinx.coroutines.flow.first

internal class ObserveSessionStateJob(
    private val session: LivenessCaptureSession,
    private val model: SNSLiveness3dFaceViewModel,
) {

    suspend fun invokeCoroutine() {
        val upstream = session.state
        val events = SessionFilteredFlow(upstream)
        // Wait for the first session event, then stop the session job.
        events.first()
        // Skipped when sessionJob is null. If the state completes without any SessionEvent,
        // first() throws and this never runs.
        model.sessionJob?.cancel()
    }
}
