/*
 * Builds the proof-of-address photo preview view model for one document, assembling all its
 * collaborators from a single AppDomainComponent. The constructor only stores the document and the
 * component. AbstractSavedStateViewModelFactory then calls create with a SavedStateHandle that is
 * restored from the owner's registry or seeded from the default-args bundle. That same handle goes
 * to the quality checker's storage, the presenter and the view model, so all three read and write
 * one saved state. Each create call builds new detectors, use cases and presenters, and only the
 * document and the component carry over between calls.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.poa;

import android.os.Bundle;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.savedstate.SavedStateRegistryOwner;

import com.ixrevan.sns.internal.core.common.SnsCommon;
import com.ixrevan.sns.internal.features.data.model.common.Document;
import com.ixrevan.sns.internal.features.domain.documents.DocumentsUseCase;
import com.ixrevan.sns.internal.features.domain.PhotoPreviewUseCase;
import com.ixrevan.sns.internal.features.domain.PhotoRotator;
import com.ixrevan.sns.internal.features.domain.ProofOfAddressPolicy;
import com.ixrevan.sns.internal.features.domain.documents.KeyResolver;
import com.ixrevan.sns.internal.features.presentation.utils.PhotoPreviewPresenter;
import com.ixrevan.sns.internal.ml.core.BadPhotoDetector;

public final class ProofOfAddressPreviewViewModelFactory extends AbstractSavedStateViewModelFactory {

    /**
     * Source of every repository, interactor and setting used in create; it is read on each call
     * and never replaced.
     */
    public final com.ixrevan.sns.internal.core.domain.AppDomainComponent dependencies;

    /**
     * The document being previewed; its type selects the bad-photo model, and the same instance
     * goes to the presenter, the preview use case and the view model.
     */
    public final Document document;

    /**
     * The bundle becomes the default values of a new SavedStateHandle when the owner has no saved
     * state for this key.
     */
    public ProofOfAddressPreviewViewModelFactory(Document document, SavedStateRegistryOwner owner, com.ixrevan.sns.internal.core.domain.AppDomainComponent appDomainComponent, Bundle bundle) {
        super(owner, bundle);
        this.document = document;
        this.dependencies = appDomainComponent;
    }

    @Override
    public ViewModel create(String key, Class modelClass, SavedStateHandle savedStateHandle) {
        // Read at create time, so a recreated view model picks up the session id that is current
        // then.
        String sessionId = SnsCommon.INSTANCE.getSessionId();
        // The bad-photo model depends on the SDK session, the document type and the feature-flag
        // value. The flag is read once here, so a later change applies only to the next create
        // call.
        BadPhotoDetector badPhotoDetector = com.ixrevan.sns.internal.ml.badphotos.BadPhotosDetectorFactory.Companion.create(this.dependencies.getAppContext(), this.dependencies.getModelLoader(), sessionId, com.ixrevan.sns.internal.ff.FeatureFlags.INSTANCE.getBadPhotosDetection().getValue(), this.document.getType());
        // Check results are kept in the SavedStateHandle, so they survive process recreation along
        // with the rest of the screen state.
        com.ixrevan.sns.internal.features.domain.PhotoQualityChecker badPhotoCheck = new com.ixrevan.sns.internal.features.domain.PhotoQualityChecker(badPhotoDetector, new com.ixrevan.sns.internal.features.domain.SavedStateStorage(savedStateHandle));
        // This one instance is passed to both the presenter and the view model, so both work on
        // the same use case.
        DocumentsUseCase documentsUseCase = new DocumentsUseCase(this.dependencies.getCommonRepository(), this.dependencies.getDynamicRepository());
        Document document = this.document;
        // The common repository is handed over through its SdkStateProvider type; the presenter's
        // DocumentsUseCase gets the same repository.
        com.ixrevan.sns.internal.features.data.repository.common.SdkStateProvider sdkStateProvider = this.dependencies.getCommonRepository();
        com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository dynamicRepository = this.dependencies.getDynamicRepository();
        com.ixrevan.sns.internal.features.data.repository.extensions.RepositoryExtensions extensionsRepository = this.dependencies.getRepositoryExtensions();
        com.ixrevan.sns.internal.features.domain.mrtd.MrtdDocumentInteractor mrtdUseCase = new com.ixrevan.sns.internal.features.domain.mrtd.MrtdDocumentInteractor(this.dependencies);
        PhotoPreviewUseCase photoPreviewUseCase = new PhotoPreviewUseCase(this.document, this.dependencies.getDocumentRepository(), this.dependencies.getDynamicRepository());
        // The logger tag is fixed, so presenter logs from this screen always carry the same label.
        PhotoPreviewPresenter photoPreviewPresenter = new PhotoPreviewPresenter(this.document, savedStateHandle, this.dependencies.getDynamicRepository(), badPhotoCheck, this.dependencies.getApplicantInteractor(), new PhotoRotator(), new ProofOfAddressPolicy(this.dependencies), this.dependencies.getCommonSettings(), documentsUseCase, new com.ixrevan.sns.internal.features.domain.utils.TaggedLogger("SNSProofOfAddressOld"), new com.ixrevan.sns.internal.features.domain.mrtd.MrtdAvailabilityInteractor(this.dependencies), new com.ixrevan.sns.internal.features.domain.mrtd.MrtdSettingsInteractor(this.dependencies));
        KeyResolver keyResolver = new KeyResolver(this.dependencies.getRepositoryExtensions());
        // The key and modelClass arguments are not consulted, so this type is returned whatever
        // class is asked for.
        return new ProofOfAddressPreviewViewModel(document, savedStateHandle, sdkStateProvider, dynamicRepository, extensionsRepository, documentsUseCase, photoPreviewPresenter, mrtdUseCase, photoPreviewUseCase, keyResolver);
    }
}
