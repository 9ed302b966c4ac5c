/*
 * Sends an e-signature request body through the repository and returns the response as a Result.
 */
package com.ixrevan.sns.internal.features.domain.esign

import com.ixrevan.sns.internal.features.data.model.esign.ESignRequestBody
import com.ixrevan.sns.internal.features.data.model.esign.ESignSubmissionResponse
import com.ixrevan.sns.internal.features.data.repository.applicant.ApplicantRepository

internal class SubmitESignRequestUseCase {

    suspend fun submitRequest(repository: ApplicantRepository, body: ESignRequestBody): Result<ESignSubmissionResponse> {
        return runCatching {
            // Since runCatching is inline, this return leaves submitRequest directly, so a null
            // response yields a failure rather than a success.
            repository.sendESignRequest(body) ?: return Result.failure(Exception("Response null"))
        }
    }

}
