/*
 * Creates a new EsignRepositoryImpl around the given ApplicantRepository on every call, so no
 * instance is shared between calls.
 */
package com.ixrevan.sns.internal.features.data.repository.esign;

import com.ixrevan.sns.internal.features.data.repository.applicant.ApplicantRepository;

public final class EsignRepositoryFactoryImpl implements EsignRepository.EsignRepositoryFactory {
    @Override
    public EsignRepository create(ApplicantRepository applicantRepository) {
        return new EsignRepositoryImpl(applicantRepository);
    }
}
