package com.ixrevan.sns.internal.features.data.model.prooface

/** How a liveness check ended for the screen. */
sealed class LivenessResult {
    data object Approved : LivenessResult()
    data object Rejected : LivenessResult()
    data object Unspecified : LivenessResult()
    data object Cancelled : LivenessResult()
    data object Aborted : LivenessResult()
    data class Error(val exception: kotlin.Exception) : LivenessResult()
    data class Exception(val exception: kotlin.Exception) : LivenessResult()
}

/** The backend's review of a liveness session: its answer, and whether it is final (no retry). */
data class LivenessReviewResult(val answer: String?, val isFinal: Boolean)

/** What the first proof segment carries about its source, once that is known. */
interface SegmentSource {
    fun isReady(): Boolean
}

/** The proof capture's settings: the camera in use (the segments' source) and the segments needed. */
data class LivenessConfig(val cameraName: String?, val requiredSegments: Int) : SegmentSource {
    override fun isReady(): Boolean = cameraName != null
}
