/*
 * Both classes wrap one backend call in runCatching, so any exception comes back as a failed
 * Result instead of being thrown.
 */
package com.ixrevan.sns.internal.features.domain

import com.ixrevan.sns.internal.features.data.model.common.PoaDocumentType
import com.ixrevan.sns.internal.features.data.model.common.PoaFlag
import com.ixrevan.sns.internal.features.data.model.common.PoaPreset
import com.ixrevan.sns.internal.features.data.model.common.remote.DocumentSetRequest
import com.ixrevan.sns.internal.features.data.network.SnsApi
import com.ixrevan.sns.internal.features.data.network.objects
import com.ixrevan.sns.internal.features.data.network.strings
import org.json.JSONObject

/** Sends a document set request ("applicant/docSets"). */
class DocumentUploader {
    suspend fun upload(request: DocumentSetRequest): Result<Unit> = runCatching {
        // Only the request's type is sent, and the answer is not read.
        SnsApi.post("applicant/docSets", JSONObject().put("type", request.type))
        Unit
    }
}

/** The proof-of-address preset ("applicant/poa/preset"). */
class PoaInteractor {
    suspend fun getPreset(): Result<PoaPreset> = runCatching {
        val json = SnsApi.get("applicant/poa/preset")
        // An absent "poiAsPoa" gives a null flag, which is distinct from PoaFlag(false). An absent
        // "documentTypes" gives a null list.
        PoaPreset(
            json.optBoolean("allowMultipleFiles"),
            if (json.has("poiAsPoa")) PoaFlag(json.optBoolean("poiAsPoa")) else null,
            json.optJSONArray("documentTypes")?.objects()?.map {
                // An absent validMonths gives null. A value present but not numeric becomes NaN
                // through optDouble.
                PoaDocumentType(it.optString("type"), if (it.has("validMonths")) it.optDouble("validMonths") else null,
                    it.optJSONArray("subTypes")?.strings())
            },
        )
    }
}
