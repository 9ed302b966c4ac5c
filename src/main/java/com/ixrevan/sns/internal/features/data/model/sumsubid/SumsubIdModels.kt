package com.ixrevan.sns.internal.features.data.model.sumsubid

import org.json.JSONObject

/** The ID account application: the applicant's contact and consent. */
data class SumsubIdApplication(val email: String?, val phone: String?, val consent: Boolean) {
    fun toJson(): JSONObject = JSONObject().put("email", email).put("phone", phone).put("consent", consent)
}

/** A document file put into the ID account. */
data class SumsubIdDocument(val type: String, val fileId: String) {
    fun toJson(): JSONObject = JSONObject().put("type", type).put("fileId", fileId)
}

/** The ID account flow's status from the backend. */
data class SumsubIdStatus(val status: String, val id: String?) {
    companion object {
        fun from(json: JSONObject) = SumsubIdStatus(json.optString("status"), json.optString("id").ifEmpty { null })
    }
}
