package com.ixrevan.sns.internal.features.data.repository.documents

import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.network.SnsApi
import com.ixrevan.sns.internal.features.data.network.strings
import java.io.File

/** The applicant's document photos on the backend ("applicant/documents"). */
class DocumentRepository {
    /** Sends [file] as a photo of [document] with [fields]; the warning codes the backend gives. */
    suspend fun upload(document: Document, file: File, fields: Map<String, String>): List<String> {
        val documentFields = mapOf("idDocSetType" to document.type.value) + document.country?.let { mapOf("country" to it) }.orEmpty()
        return SnsApi.upload("applicant/documents", file, "image", documentFields + fields).optJSONArray("warnings").strings()
    }
}
