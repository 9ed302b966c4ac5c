/*
 * Submits an e-signature request to the repository. A null response becomes an SNSGeneralException
 * failure, and runCatching turns any thrown exception into a failure.
 */
package com.ixrevan.sns.internal.features.domain.esign

import com.ixrevan.sns.core.data.model.SNSGeneralException
import com.ixrevan.sns.internal.features.data.model.esign.ESignRequest
import com.ixrevan.sns.internal.features.data.model.esign.ESignSubmissionResponse
import com.ixrevan.sns.internal.features.data.repository.applicant.ApplicantRepository

internal class SubmitESignUseCase {

    suspend fun submit(repository: ApplicantRepository, request: ESignRequest): Result<ESignSubmissionResponse> {
        return runCatching {
            // This return exits submit itself, not just the lambda.
            repository.submitESign(request) ?: return Result.failure(SNSGeneralException("Response null"))
        }
    }

}
