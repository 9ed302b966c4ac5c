/*
 * Sends the applicant's e-signature acceptance to the repository and wraps the outcome in a
 * Result. Callers get a success only when a non-null response comes back.
 */
package com.ixrevan.sns.internal.features.domain.esign

import com.ixrevan.sns.core.data.model.SNSGeneralException
import com.ixrevan.sns.internal.features.data.model.esign.ESignAcceptRequest
import com.ixrevan.sns.internal.features.data.model.esign.ESignSubmissionResponse
import com.ixrevan.sns.internal.features.data.repository.applicant.ApplicantRepository

internal class AcceptESignUseCase {

    suspend fun accept(repository: ApplicantRepository): Result<ESignSubmissionResponse> {
        return try {
            // The body is always a single map entry with accepted set to true, so no caller input
            // changes it.
            val request = ESignAcceptRequest(
                mapOf("accepted" to true)
            )
            val response = repository.submitESignAcceptance(request)
            if (response != null) Result.success(response) else Result.failure(SNSGeneralException("Response null"))
        } catch (exc: Exception) {
            Result.failure(exc)
        }
    }

}
