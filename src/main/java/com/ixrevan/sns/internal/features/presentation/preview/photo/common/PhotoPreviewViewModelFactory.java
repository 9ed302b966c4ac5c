/*
 * Builds the photo preview view model and wires its collaborators from the application domain
 * component. On each create call it makes a bad-photo detector for the current session and this
 * document's type, and wraps it in a quality checker whose storage sits on the SavedStateHandle.
 * It then builds a presenter and passes the presenter, use case and repositories to
 * PhotoPreviewViewModel. One SavedStateHandle reaches the checker storage, the presenter and the
 * view model, so all three read and write the same saved state. The document and component are
 * fixed at construction and reused by every create call.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.common;

import android.os.Bundle;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.ixrevan.sns.internal.core.common.SnsCommon;
import com.ixrevan.sns.internal.core.domain.AppDomainComponent;
import com.ixrevan.sns.internal.features.data.model.common.Document;
import com.ixrevan.sns.internal.features.data.repository.common.SdkStateProvider;
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository;
import com.ixrevan.sns.internal.features.data.repository.extensions.RepositoryExtensions;
import com.ixrevan.sns.internal.features.domain.documents.DocumentsUseCase;
import com.ixrevan.sns.internal.features.domain.PhotoQualityChecker;
import com.ixrevan.sns.internal.features.domain.PhotoRotator;
import com.ixrevan.sns.internal.features.domain.ProofOfAddressPolicy;
import com.ixrevan.sns.internal.features.domain.SavedStateStorage;
import com.ixrevan.sns.internal.features.domain.documents.KeyResolver;
import com.ixrevan.sns.internal.features.domain.mrtd.MrtdAvailabilityInteractor;
import com.ixrevan.sns.internal.features.domain.mrtd.MrtdDocumentInteractor;
import com.ixrevan.sns.internal.features.domain.mrtd.MrtdSettingsInteractor;
import com.ixrevan.sns.internal.features.domain.utils.TaggedLogger;
import com.ixrevan.sns.internal.features.presentation.utils.PhotoPreviewPresenter;
import com.ixrevan.sns.internal.ff.FeatureFlags;
import com.ixrevan.sns.internal.ml.badphotos.BadPhotosDetectorFactory;
import com.ixrevan.sns.internal.ml.core.BadPhotoDetector;

import androidx.savedstate.SavedStateRegistryOwner;

/**
 * Subclassing AbstractSavedStateViewModelFactory makes the framework pass a SavedStateHandle tied
 * to the owner into create, with the constructor bundle as that handle's default values.
 */
public final class PhotoPreviewViewModelFactory extends AbstractSavedStateViewModelFactory {

    public final Document document;

    public final AppDomainComponent appDomainComponent;

    public PhotoPreviewViewModelFactory(Document document, SavedStateRegistryOwner owner, AppDomainComponent appDomainComponent, Bundle bundle) {
        super(owner, bundle);
        this.document = document;
        this.appDomainComponent = appDomainComponent;
    }

    @Override
    public <T extends ViewModel> T create(String key, Class<T> modelClass, SavedStateHandle savedStateHandle) {
        String sessionId = SnsCommon.INSTANCE.getSessionId();
        // The feature flag value and the document type are read again on each create, so the
        // detector matches the flag state at creation time.
        BadPhotoDetector detector = BadPhotosDetectorFactory.Companion.create(this.appDomainComponent.getAppContext(), this.appDomainComponent.getModelLoader(), sessionId, FeatureFlags.INSTANCE.getBadPhotosDetection().getValue(), this.document.getType());
        // The checker's storage uses the same handle the view model receives, so quality results
        // live in that shared saved state.
        PhotoQualityChecker qualityChecker = new PhotoQualityChecker(detector, new SavedStateStorage(savedStateHandle));
        // This single DocumentsUseCase instance goes to both the presenter and the view model.
        DocumentsUseCase documentsUseCase = new DocumentsUseCase(this.appDomainComponent.getSdkStateProvider(), this.appDomainComponent.getDynamicRepository());
        SdkStateProvider sdkStateProvider = this.appDomainComponent.getSdkStateProvider();
        DynamicRepository dynamicRepository = this.appDomainComponent.getDynamicRepository();
        RepositoryExtensions repositoryExtensions = this.appDomainComponent.getRepositoryExtensions();
        // The presenter gets its own new rotator, proof-of-address policy, MRTD interactors and a
        // logger tagged "AcmeDocCapture", together with the shared document, handle, checker and
        // use case.
        PhotoPreviewPresenter presenter = new PhotoPreviewPresenter(this.document, savedStateHandle, this.appDomainComponent.getDynamicRepository(), qualityChecker, this.appDomainComponent.getApplicantInteractor(), new PhotoRotator(), new ProofOfAddressPolicy(this.appDomainComponent), this.appDomainComponent.getCommonSettings(), documentsUseCase, new TaggedLogger("AcmeDocCapture"), new MrtdAvailabilityInteractor(this.appDomainComponent), new MrtdSettingsInteractor(this.appDomainComponent));
        MrtdDocumentInteractor mrtdDocumentInteractor = new MrtdDocumentInteractor(this.appDomainComponent);
        KeyResolver keyResolver = new KeyResolver(this.appDomainComponent.getRepositoryExtensions());
        return (T) new PhotoPreviewViewModel(this.document, savedStateHandle, sdkStateProvider, dynamicRepository, repositoryExtensions, documentsUseCase, mrtdDocumentInteractor, presenter, keyResolver);
    }
}
