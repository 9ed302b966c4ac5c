package com.ixrevan.sns.internal.features.presentation.preview.photo.poa;

import android.os.Bundle;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.savedstate.SavedStateRegistryOwner;

import com.ixrevan.sns.internal.core.common.SnsCommon;
import com.ixrevan.sns.internal.features.data.model.common.Document;
import com.ixrevan.sns.internal.features.domain.DocumentsUseCase;
import com.ixrevan.sns.internal.features.domain.PhotoPreviewUseCase;
import com.ixrevan.sns.internal.features.domain.PhotoRotator;
import com.ixrevan.sns.internal.features.domain.ProofOfAddressPolicy;
import com.ixrevan.sns.internal.features.domain.documents.KeyResolver;
import com.ixrevan.sns.internal.features.presentation.utils.PhotoPreviewPresenter;
import com.ixrevan.sns.internal.ml.core.BadPhotoDetector;

/**
 * Builds the proof-of-address preview view model. The document and component are fixed at
 * construction and reused on every create call.
 */
public final class ProofOfAddressPreviewViewModelFactory extends AbstractSavedStateViewModelFactory {

    public final com.ixrevan.sns.internal.core.domain.AppDomainComponent dependencies;

    public final Document document;

    public ProofOfAddressPreviewViewModelFactory(Document document, SavedStateRegistryOwner owner, com.ixrevan.sns.internal.core.domain.AppDomainComponent appDomainComponent, Bundle bundle) {
        super(owner, bundle);
        this.document = document;
        this.dependencies = appDomainComponent;
    }

    /**
     * Each call builds a fresh set of use cases. The bad-photo check's storage and the presenter
     * are both given this one SavedStateHandle, so they share it.
     */
    @Override
    public ViewModel create(String key, Class modelClass, SavedStateHandle savedStateHandle) {
        String sdkVersion = SnsCommon.INSTANCE.getSdkVersion();
        // The bad-photo model depends on the SDK version, the document type and the feature-flag
        // value. The flag is read once here, so a later change applies only to the next create
        // call.
        BadPhotoDetector badPhotoDetector = com.ixrevan.sns.internal.ml.badphotos.BadPhotosModel.Companion.create(this.dependencies.getContext(), this.dependencies.getModelStorage(), sdkVersion, com.ixrevan.sns.internal.ff.FeatureFlags.INSTANCE.getBadPhotosFlag().getValue(), this.document.getType());
        com.ixrevan.sns.internal.features.domain.BadPhotoCheckUseCase badPhotoCheck = new com.ixrevan.sns.internal.features.domain.BadPhotoCheckUseCase(badPhotoDetector, new com.ixrevan.sns.internal.features.domain.SavedStateStorage(savedStateHandle));
        // This single DocumentsUseCase instance goes to both the presenter and the view model.
        DocumentsUseCase documentsUseCase = new DocumentsUseCase(this.dependencies.getCommonRepository(), this.dependencies.getDynamicRepository());
        Document document = this.document;
        com.ixrevan.sns.internal.features.data.repository.common.CommonRepository sdkStateProvider = this.dependencies.getCommonRepository();
        com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository dynamicRepository = this.dependencies.getDynamicRepository();
        com.ixrevan.sns.internal.features.data.repository.extensions.ExtensionsRepository extensionsRepository = this.dependencies.getExtensionsRepository();
        com.ixrevan.sns.internal.features.domain.mrtd.MrtdUseCase mrtdUseCase = new com.ixrevan.sns.internal.features.domain.mrtd.MrtdUseCase(this.dependencies);
        PhotoPreviewUseCase photoPreviewUseCase = new PhotoPreviewUseCase(this.document, this.dependencies.getDocumentRepository(), this.dependencies.getDynamicRepository());
        // The presenter gets the proof-of-address policy and the screen name
        // "SNSProofOfAddressOld" exactly as written.
        PhotoPreviewPresenter photoPreviewPresenter = new PhotoPreviewPresenter(this.document, savedStateHandle, this.dependencies.getDynamicRepository(), badPhotoCheck, this.dependencies.getSettingsRepository(), new PhotoRotator(), new ProofOfAddressPolicy(this.dependencies), this.dependencies.getStringProvider(), documentsUseCase, new com.ixrevan.sns.internal.features.domain.utils.ScreenName("SNSProofOfAddressOld"), new com.ixrevan.sns.internal.features.domain.mrtd.MrtdReaderUseCase(this.dependencies), new com.ixrevan.sns.internal.features.domain.mrtd.MrtdResultUseCase(this.dependencies));
        KeyResolver keyResolver = new KeyResolver(this.dependencies.getExtensionsRepository());
        return new ProofOfAddressPreviewViewModel(document, savedStateHandle, sdkStateProvider, dynamicRepository, extensionsRepository, documentsUseCase, photoPreviewPresenter, mrtdUseCase, photoPreviewUseCase, keyResolver);
    }
}
