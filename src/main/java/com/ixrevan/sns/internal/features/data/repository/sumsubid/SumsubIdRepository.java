/*
 * Declares the ID account operations: fetching status, starting, submitting an application or an
 * id/value verification pair, uploading a document and cancelling, each taking a Continuation and
 * returning Object.
 */
package com.ixrevan.sns.internal.features.data.repository.sumsubid;

import com.ixrevan.sns.internal.features.data.model.sumsubid.SumsubIdApplication;
import com.ixrevan.sns.internal.features.data.model.sumsubid.SumsubIdDocument;

import kotlin.coroutines.Continuation;

public interface SumsubIdRepository {
    Object fetchStatus(Continuation continuation);

    Object start(Continuation continuation);

    Object submitApplication(SumsubIdApplication application, Continuation continuation);

    Object submitVerification(String id, String value, Continuation continuation);

    Object uploadDocument(SumsubIdDocument document, Continuation continuation);

    Object cancel(Continuation continuation);
}
