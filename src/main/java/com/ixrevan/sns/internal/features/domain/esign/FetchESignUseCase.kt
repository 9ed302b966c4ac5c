/*
 * Loads the e-signature data from the repository and returns it as a Result: a non-null value
 * succeeds, while null or any thrown exception becomes a failure.
 */
package com.ixrevan.sns.internal.features.domain.esign

import com.ixrevan.sns.core.data.model.SNSGeneralException
import com.ixrevan.sns.internal.features.data.model.esign.ESignSubmissionResponse
import com.ixrevan.sns.internal.features.data.repository.applicant.ApplicantRepository

internal class FetchESignUseCase {

    suspend fun fetch(repository: ApplicantRepository): Result<ESignSubmissionResponse> = try {
        val agreement = repository.fetchESign()
        if (agreement != null) Result.success(agreement) else Result.failure(SNSGeneralException())
    } catch (exc: Exception) {
        Result.failure(exc)
    }
}
