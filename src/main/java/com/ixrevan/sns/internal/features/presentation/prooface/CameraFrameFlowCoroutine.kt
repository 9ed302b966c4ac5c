/*
 * Feeds the collector every value of the flow that cameraFrames builds from the view model's
 * preview events and the given frame.
 */
package com.ixrevan.sns.internal.features.presentation.prooface

import com.ixrevan.sns.internal.core.presentation.camera.CameraFrame
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onStart

internal class CameraFrameFlowCoroutine(private val model: SNSLiveness3dFaceViewModel) {

    suspend fun collect(collector: FlowCollector<SDKAction?>, frame: CameraFrame) {
        val events = model.previewEvents
        // onStart runs the PreviewSource action before the first preview event is collected.
        val merged = MappedFlow(events).onStart(PreviewSource())
        collector.emitAll(cameraFrames(merged, frame))
    }
}
