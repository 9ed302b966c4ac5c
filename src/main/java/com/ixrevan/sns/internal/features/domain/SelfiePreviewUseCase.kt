package com.ixrevan.sns.internal.features.domain

import com.ixrevan.sns.internal.core.domain.AppDomainComponent
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.network.SnsApi
import com.ixrevan.sns.internal.features.data.network.strings
import java.io.File

/** Sends the selfie (a photo or a video) of a document step ("applicant/documents"). */
class SelfiePreviewUseCase(private val component: AppDomainComponent) {

    /** The warning codes the backend gives for the selfie. */
    suspend fun upload(document: Document, file: File, isVideo: Boolean): Result<List<String>> = runCatching {
        val fields = mapOf("idDocSetType" to document.type.value) + (document.country?.let { mapOf("country" to it) } ?: emptyMap())
        SnsApi.upload("applicant/documents", file, if (isVideo) "video" else "image", fields).optJSONArray("warnings").strings()
    }
}
