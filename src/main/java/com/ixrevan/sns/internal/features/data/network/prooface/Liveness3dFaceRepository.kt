package com.ixrevan.sns.internal.features.data.network.prooface

import com.ixrevan.sns.internal.features.data.model.prooface.LivenessReviewResult
import com.ixrevan.sns.internal.features.data.network.SnsApi
import com.ixrevan.sns.internal.features.data.network.optStringOrNull
import com.ixrevan.sns.internal.features.presentation.prooface.session.LivenessSessionData
import java.io.File
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import org.json.JSONObject

/** The request's session, set once the session is started. */
class LivenessRequestContext {
    @Volatile
    var sessionId: String? = null
}

/** The liveness calls: start a session, send a proof segment, read the review. */
class LivenessService {
    suspend fun start(): JSONObject = SnsApi.post("liveness/sessions")

    suspend fun uploadSegment(sessionId: String, file: File, fields: Map<String, String>): JSONObject =
        SnsApi.upload("liveness/sessions/$sessionId/segments", file, "image", fields)

    suspend fun result(sessionId: String): JSONObject = SnsApi.get("liveness/sessions/$sessionId/result")
}

/** One proof segment as the backend answered it: its answer so far, and whether the proof is complete. */
data class ProofSegment(val id: String?, val answer: String?, val finished: Boolean, val isDebug: Boolean)

/**
 * A liveness session on the backend: started here; its segments' answers come in through [add]
 * and go out as [results]; the review is read at the end.
 */
class Liveness3dFaceRepository(private val service: LivenessService) {
    sealed class LivenessRepositoryResult {
        data class AnswerData(val answer: String?)
        data class AnswerReceived(val data: AnswerData?) : LivenessRepositoryResult()
        data object Finished : LivenessRepositoryResult()
    }

    private val resultFlow = MutableSharedFlow<LivenessRepositoryResult>(extraBufferCapacity = 16)
    val results: SharedFlow<LivenessRepositoryResult> = resultFlow
    val segments = mutableListOf<ProofSegment>()

    suspend fun start(): LivenessSessionData {
        val json = service.start()
        return LivenessSessionData(json.getString("sessionId"), json.optInt("requiredSegments", 1))
    }

    suspend fun add(segment: Any?) {
        val proof = segment as? ProofSegment ?: return
        segments += proof
        if (proof.answer != null) resultFlow.emit(LivenessRepositoryResult.AnswerReceived(LivenessRepositoryResult.AnswerData(proof.answer)))
        if (proof.finished) resultFlow.emit(LivenessRepositoryResult.Finished)
    }

    suspend fun review(sessionId: String): LivenessReviewResult {
        val json = service.result(sessionId)
        return LivenessReviewResult(json.optStringOrNull("answer"), json.optBoolean("final"))
    }
}
