/*
 * Builds the selfie preview view model for one document from a shared AppDomainComponent. Each
 * create call makes a new SelfiePreviewUseCase and a new DocumentsUseCase, and passes the
 * SavedStateHandle that the saved-state factory supplies for this owner and key.
 */
package com.ixrevan.sns.internal.features.presentation.preview.selfie;

import android.os.Bundle;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.savedstate.SavedStateRegistryOwner;

import com.ixrevan.sns.internal.features.data.model.common.Document;
import com.ixrevan.sns.internal.features.domain.documents.DocumentsUseCase;
import com.ixrevan.sns.internal.features.domain.SelfiePreviewUseCase;

public final class SelfiePreviewViewModelFactory extends AbstractSavedStateViewModelFactory {

    public final com.ixrevan.sns.internal.core.domain.AppDomainComponent dependencies;

    public final Document document;

    public SelfiePreviewViewModelFactory(Document document, SavedStateRegistryOwner owner, com.ixrevan.sns.internal.core.domain.AppDomainComponent appDomainComponent, Bundle bundle) {
        super(owner, bundle);
        this.document = document;
        this.dependencies = appDomainComponent;
    }

    @Override
    public ViewModel create(String key, Class modelClass, SavedStateHandle savedStateHandle) {
        SelfiePreviewUseCase selfieUseCase = new SelfiePreviewUseCase(this.dependencies);
        // The common and dynamic repositories reach the view model twice, once directly and once
        // inside the new DocumentsUseCase. The key and modelClass arguments do not change what is
        // built.
        return new SelfiePreviewViewModel(this.document, savedStateHandle, this.dependencies.getCommonRepository(), this.dependencies.getDynamicRepository(), selfieUseCase, new DocumentsUseCase(this.dependencies.getCommonRepository(), this.dependencies.getDynamicRepository()));
    }
}
