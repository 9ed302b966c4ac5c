/*
 * Declares the applicant's e-sign, questionnaire and file-name calls and implements them over
 * SnsApi. Two e-sign flows sit side by side: one addressed under "applicant/esign", and one keyed
 * by an e-sign id, whose document, form and signature go out in separate posts. Every e-sign
 * answer passes through response(), so an empty JSON object becomes null. The file-name resolver
 * loads the whole name map once and answers later lookups from that snapshot.
 */
package com.ixrevan.sns.internal.features.data.repository.applicant

import com.ixrevan.sns.internal.features.data.model.esign.ESignAcceptRequest
import com.ixrevan.sns.internal.features.data.model.esign.ESignRequest
import com.ixrevan.sns.internal.features.data.model.esign.ESignRequestBody
import com.ixrevan.sns.internal.features.data.model.esign.ESignSubmissionResponse
import com.ixrevan.sns.internal.features.data.model.esign.EsignDocument
import com.ixrevan.sns.internal.features.data.model.esign.EsignForm
import com.ixrevan.sns.internal.features.data.model.esign.EsignSignature
import com.ixrevan.sns.internal.features.data.model.common.Questionnaire
import com.ixrevan.sns.internal.features.data.network.SnsApi
import com.ixrevan.sns.internal.features.data.network.toStringMap
import com.ixrevan.sns.internal.features.domain.toJson
import com.ixrevan.sns.internal.features.domain.toQuestionnaire
import org.json.JSONObject

/** The applicant's calls to the backend ("applicant/..."). */
interface ApplicantRepository {
    /**
     * Network and status failures propagate as SNSException from SnsApi rather than becoming null.
     */
    suspend fun fetchESign(): ESignSubmissionResponse?

    suspend fun submitESignAcceptance(request: ESignAcceptRequest): ESignSubmissionResponse?

    suspend fun submitESign(request: ESignRequest): ESignSubmissionResponse?

    suspend fun sendESignRequest(body: ESignRequestBody): ESignSubmissionResponse?

    suspend fun fetchDocument(fileId: Int): ByteArray

    /**
     * Posts an empty JSON object, the default body of SnsApi.post.
     */
    suspend fun requestEsign(id: String): ESignSubmissionResponse?

    suspend fun submitEsignDocument(id: String, document: EsignDocument): ESignSubmissionResponse?

    suspend fun submitEsignForm(id: String, form: EsignForm): ESignSubmissionResponse?

    suspend fun submitEsignSignature(id: String, signature: EsignSignature): ESignSubmissionResponse?

    /** Stores the answers; null when the backend kept nothing. */
    suspend fun submitQuestionnaire(questionnaire: Questionnaire): Questionnaire?

    /** Names of the applicant's uploaded files by id, as loaded now. */
    suspend fun getFileNameResolver(): (String?) -> String?
}

/**
 * With the resolver from ApplicantRepositoryImpl, a null or unknown id gives null.
 */
fun resolveFileName(resolver: (String?) -> String?, fileId: String?): String? = resolver(fileId)

/**
 * Keeps order and length: for ids ["a", "x"] where only "a" is known, the result is [name of "a",
 * null].
 */
fun resolveFileNames(resolver: (String?) -> String?, fileIds: List<String>): List<String?> = fileIds.map(resolver)

/**
 * Holds no state of its own; every call depends on SnsApi.baseUrl, and on token where the backend
 * requires it, being set beforehand.
 */
class ApplicantRepositoryImpl : ApplicantRepository {
    override suspend fun fetchESign() = response(SnsApi.get("applicant/esign"))

    override suspend fun submitESignAcceptance(request: ESignAcceptRequest) =
        response(SnsApi.post("applicant/esign/accept", request.toJson()))

    override suspend fun submitESign(request: ESignRequest) = response(SnsApi.post("applicant/esign/submit", request.toJson()))

    override suspend fun sendESignRequest(body: ESignRequestBody) = response(SnsApi.post("applicant/esign/request", body.toJson()))

    // Returns raw bytes rather than JSON; the id is the kind carried in
    // ESignSubmissionResponse.fileId.
    override suspend fun fetchDocument(fileId: Int): ByteArray = SnsApi.download("applicant/esign/files/$fileId")

    override suspend fun requestEsign(id: String) = response(SnsApi.post("esign/$id/request"))

    override suspend fun submitEsignDocument(id: String, document: EsignDocument) =
        response(SnsApi.post("esign/$id/document", document.toJson()))

    override suspend fun submitEsignForm(id: String, form: EsignForm) = response(SnsApi.post("esign/$id/form", form.toJson()))

    override suspend fun submitEsignSignature(id: String, signature: EsignSignature) =
        response(SnsApi.post("esign/$id/signature", signature.toJson()))

    // An empty answer returns null without parsing; any other answer is converted by
    // toQuestionnaire.
    override suspend fun submitQuestionnaire(questionnaire: Questionnaire): Questionnaire? =
        SnsApi.post("applicant/questionnaires", questionnaire.toJson()).takeIf { it.length() > 0 }?.toQuestionnaire()

    // Makes one GET when called, so files uploaded afterwards are not known to the returned
    // lambda.
    override suspend fun getFileNameResolver(): (String?) -> String? {
        val names = SnsApi.get("applicant/files").toStringMap()
        // A null id matches no key and yields null.
        return { id -> names[id] }
    }

    /** An empty answer is no response. */
    private fun response(json: JSONObject) = if (json.length() == 0) null else ESignSubmissionResponse.from(json)
}
