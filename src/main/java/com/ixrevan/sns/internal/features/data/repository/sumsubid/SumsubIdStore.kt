/*
 * The store interface holds the flow's state, and SumsubIdCalls makes its backend calls. Each call
 * posts a fresh JSON body carrying the token to one "id/..." path and parses the answer into a
 * SumsubIdStatus. The calls take the token as nullable, matching State.token.
 */
package com.ixrevan.sns.internal.features.data.repository.sumsubid

import com.ixrevan.sns.internal.features.data.model.sumsubid.SumsubIdApplication
import com.ixrevan.sns.internal.features.data.model.sumsubid.SumsubIdDocument
import com.ixrevan.sns.internal.features.data.model.sumsubid.SumsubIdStatus
import com.ixrevan.sns.internal.features.data.network.SnsApi
import org.json.JSONObject

/** The ID account flow's token and the user's consent choices, kept between its screens. */
interface SumsubIdStore {
    /**
     * The defaults describe a flow with no token and no choice made yet.
     */
    data class State(
        val token: String? = null,
        val firstOption: Boolean = false,
        val secondOption: Boolean = false,
        val text: String? = null,
    )

    fun setToken(token: String)

    fun getState(): State

    /**
     * The text comes between the two flags here, unlike in State, so callers must keep this
     * argument order.
     */
    fun updateOptions(firstOption: Boolean, text: String, secondOption: Boolean)

    fun reset()
}

/** The ID account calls ("id/..."), each carrying the flow's token. */
object SumsubIdCalls {
    suspend fun fetchStatus(token: String?) = SumsubIdStatus.from(SnsApi.post("id/status", body(token)))

    suspend fun start(token: String?) = SumsubIdStatus.from(SnsApi.post("id/start", body(token)))

    suspend fun submitApplication(token: String?, application: SumsubIdApplication) =
        SumsubIdStatus.from(SnsApi.post("id/application", body(token).put("application", application.toJson())))

    /**
     * The id is put into the path as it stands.
     */
    suspend fun submitVerification(token: String?, id: String, value: String) =
        SumsubIdStatus.from(SnsApi.post("id/verifications/$id", body(token).put("value", value)))

    suspend fun uploadDocument(token: String?, document: SumsubIdDocument) =
        SumsubIdStatus.from(SnsApi.post("id/documents", body(token).put("document", document.toJson())))

    suspend fun cancel(token: String?) = SumsubIdStatus.from(SnsApi.post("id/cancel", body(token)))

    /**
     * org.json removes a key whose value is null, so a null token leaves the body without a
     * "token" field.
     */
    private fun body(token: String?): JSONObject = JSONObject().put("token", token)
}
