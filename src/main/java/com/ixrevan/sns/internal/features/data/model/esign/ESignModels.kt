package com.ixrevan.sns.internal.features.data.model.esign

import com.ixrevan.sns.internal.features.data.network.optStringOrNull
import org.json.JSONObject

/** The e-sign step's state as the backend answers it: its status and the signed or unsigned file. */
data class ESignSubmissionResponse(val status: String, val documentId: String?, val fileId: Int?, val fileName: String?) {
    companion object {
        fun from(json: JSONObject) = ESignSubmissionResponse(
            json.optString("status"),
            json.optStringOrNull("documentId"),
            if (json.has("fileId")) json.optInt("fileId") else null,
            json.optStringOrNull("fileName"),
        )
    }
}

/** The applicant's answer to the e-sign agreement. */
data class ESignAcceptRequest(val values: Map<String, Any>) {
    fun toJson() = JSONObject(values)
}

/** The signature for the document [documentId], as an image in Base64. */
data class ESignRequest(val documentId: String, val signature: String) {
    fun toJson(): JSONObject = JSONObject().put("documentId", documentId).put("signature", signature)
}

/** Asks the backend to send the signing code by [method] ("sms", "email") to [destination]. */
data class ESignRequestBody(val method: String, val destination: String?) {
    fun toJson(): JSONObject = JSONObject().put("method", method).put("destination", destination)
}

/** Older e-sign flow: the document, form and signature sent for one e-sign id. */
data class EsignDocument(val fileId: String) {
    fun toJson(): JSONObject = JSONObject().put("fileId", fileId)
}

data class EsignForm(val fields: Map<String, String>) {
    fun toJson() = JSONObject(fields)
}

data class EsignSignature(val image: String) {
    fun toJson(): JSONObject = JSONObject().put("image", image)
}
