/*
 * Defines the e-signature operations, each keyed by a String id and taking a Continuation, plus a
 * nested factory that builds an instance from an ApplicantRepository.
 */
package com.ixrevan.sns.internal.features.data.repository.esign;

import com.ixrevan.sns.internal.features.data.model.esign.EsignDocument;
import com.ixrevan.sns.internal.features.data.model.esign.EsignForm;
import com.ixrevan.sns.internal.features.data.model.esign.EsignSignature;
import com.ixrevan.sns.internal.features.data.repository.applicant.ApplicantRepository;

import kotlin.coroutines.Continuation;

public interface EsignRepository {

    /**
     * Lets callers get a repository bound to a given ApplicantRepository without naming the
     * implementation; EsignRepositoryFactoryImpl is one such factory.
     */
    public interface EsignRepositoryFactory {
        EsignRepository create(ApplicantRepository applicantRepository);
    }

    Object requestSign(String id, Continuation continuation);

    Object submitDocument(String id, EsignDocument document, Continuation continuation);

    Object submitForm(String id, EsignForm form, Continuation continuation);

    Object submitSignature(String id, EsignSignature signature, Continuation continuation);
}
