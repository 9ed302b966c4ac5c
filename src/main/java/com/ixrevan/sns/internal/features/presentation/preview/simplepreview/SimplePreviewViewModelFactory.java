/*
 * Builds a preview view model that shows an already captured photo together with its quality data.
 * The photo is fixed when the factory is built and passed unchanged to every view model it
 * creates, along with the common and dynamic repositories.
 */
package com.ixrevan.sns.internal.features.presentation.preview.simplepreview;

import android.os.Bundle;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.savedstate.SavedStateRegistryOwner;

import com.ixrevan.sns.internal.features.domain.documents.PhotoPreviewWithQuality;

public final class SimplePreviewViewModelFactory extends AbstractSavedStateViewModelFactory {

    public final Bundle bundle;

    public final com.ixrevan.sns.internal.core.domain.AppDomainComponent dependencies;

    /**
     * Given as is to each view model. A new factory is needed to show a different photo.
     */
    public final PhotoPreviewWithQuality photoPreview;

    public SimplePreviewViewModelFactory(PhotoPreviewWithQuality photoPreviewWithQuality, SavedStateRegistryOwner owner, Bundle bundle, com.ixrevan.sns.internal.core.domain.AppDomainComponent appDomainComponent) {
        super(owner, bundle);
        this.photoPreview = photoPreviewWithQuality;
        this.bundle = bundle;
        this.dependencies = appDomainComponent;
    }

    @Override
    public ViewModel create(String key, Class modelClass, SavedStateHandle savedStateHandle) {
        // Unlike the other preview factories, the SavedStateHandle is not passed in, so the view
        // model receives only the photo and the two repositories.
        return new SimplePreviewViewModel(this.photoPreview, this.dependencies.getCommonRepository(), this.dependencies.getDynamicRepository());
    }
}
