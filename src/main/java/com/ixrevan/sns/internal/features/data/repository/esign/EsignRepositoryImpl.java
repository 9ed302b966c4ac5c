/*
 * Implements the e-signature operations by passing each one unchanged to the wrapped
 * ApplicantRepository, with the same id, payload and Continuation, and returning its result as is.
 * No state is kept beyond that reference, so validation, networking and error handling all happen
 * in the applicant repository.
 */
package com.ixrevan.sns.internal.features.data.repository.esign;

import com.ixrevan.sns.internal.features.data.model.esign.EsignDocument;
import com.ixrevan.sns.internal.features.data.model.esign.EsignForm;
import com.ixrevan.sns.internal.features.data.model.esign.EsignSignature;
import com.ixrevan.sns.internal.features.data.repository.applicant.ApplicantRepository;

import kotlin.coroutines.Continuation;

public final class EsignRepositoryImpl implements EsignRepository {
    /**
     * Set once in the constructor and used by every method, so a null here fails on the first call
     * rather than at construction.
     */
    public final ApplicantRepository applicantRepository;

    public EsignRepositoryImpl(ApplicantRepository applicantRepository) {
        this.applicantRepository = applicantRepository;
    }

    @Override
    public Object submitForm(String id, EsignForm form, Continuation continuation) {
        return this.applicantRepository.submitEsignForm(id, form, continuation);
    }

    @Override
    public Object submitSignature(String id, EsignSignature signature, Continuation continuation) {
        return this.applicantRepository.submitEsignSignature(id, signature, continuation);
    }

    @Override
    public Object requestSign(String id, Continuation continuation) {
        return this.applicantRepository.requestEsign(id, continuation);
    }

    @Override
    public Object submitDocument(String id, EsignDocument document, Continuation continuation) {
        return this.applicantRepository.submitEsignDocument(id, document, continuation);
    }
}
