/*
 * Builds the identity photo preview view model from the domain component. On each create call it
 * builds a bad-photo detector and a quality checker on the SavedStateHandle, and an event reporter
 * for the "DocCapture" screen. It packs these, with the other presenter dependencies and the
 * document settings, into one PhotoIdentityPreviewConfig. That config goes both to a
 * SelectorKeyResolver and to IdentityPhotoPreviewViewModel, so the resolver and the view model
 * work on the same collaborator instances. The document and component are fixed at construction
 * and reused on every call.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.identity;

import android.os.Bundle;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.ixrevan.sns.internal.core.common.CommonSettings;
import com.ixrevan.sns.internal.core.common.SnsCommon;
import com.ixrevan.sns.internal.core.domain.AppDomainComponent;
import com.ixrevan.sns.internal.features.data.model.common.Document;
import com.ixrevan.sns.internal.features.data.repository.common.SdkStateProvider;
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository;
import com.ixrevan.sns.internal.features.data.repository.extensions.RepositoryExtensions;
import com.ixrevan.sns.internal.features.domain.ApplicantDataProvider;
import com.ixrevan.sns.internal.features.domain.ApplicantInteractor;
import com.ixrevan.sns.internal.features.domain.DocumentSettings;
import com.ixrevan.sns.internal.features.domain.documents.DocumentsUseCase;
import com.ixrevan.sns.internal.features.domain.PhotoQualityChecker;
import com.ixrevan.sns.internal.features.domain.PhotoRotator;
import com.ixrevan.sns.internal.features.domain.ProofOfAddressPolicy;
import com.ixrevan.sns.internal.features.domain.SavedStateStorage;
import com.ixrevan.sns.internal.features.domain.ScreenEventReporter;
import com.ixrevan.sns.internal.features.domain.documents.SelectorKeyResolver;
import com.ixrevan.sns.internal.features.domain.mrtd.MrtdAvailabilityInteractor;
import com.ixrevan.sns.internal.features.domain.mrtd.MrtdDocumentInteractor;
import com.ixrevan.sns.internal.features.domain.mrtd.MrtdSettingsInteractor;
import com.ixrevan.sns.internal.features.domain.utils.TaggedLogger;
import com.ixrevan.sns.internal.ff.FeatureFlags;
import com.ixrevan.sns.internal.ml.badphotos.BadPhotosDetectorFactory;
import com.ixrevan.sns.internal.ml.core.BadPhotoDetector;

import androidx.savedstate.SavedStateRegistryOwner;

/**
 * The constructor bundle becomes the default values of the SavedStateHandle that the framework
 * passes to create.
 */
public final class IdentityPhotoPreviewViewModelFactory extends AbstractSavedStateViewModelFactory {

    public final Document document;

    public final AppDomainComponent appDomainComponent;

    public IdentityPhotoPreviewViewModelFactory(Document document, SavedStateRegistryOwner owner, AppDomainComponent appDomainComponent, Bundle bundle) {
        super(owner, bundle);
        this.document = document;
        this.appDomainComponent = appDomainComponent;
    }

    @Override
    public <T extends ViewModel> T create(String key, Class<T> modelClass, SavedStateHandle savedStateHandle) {
        String sessionId = SnsCommon.INSTANCE.getSessionId();
        // The detector depends on the bad-photo feature flag value read at this moment and on the
        // document type.
        BadPhotoDetector detector = BadPhotosDetectorFactory.Companion.create(this.appDomainComponent.getAppContext(), this.appDomainComponent.getModelLoader(), sessionId, FeatureFlags.INSTANCE.getBadPhotosDetection().getValue(), this.document.getType());
        // Backing the checker's storage with the view model's own handle keeps quality results in
        // the same saved state the view model and config use.
        PhotoQualityChecker qualityChecker = new PhotoQualityChecker(detector, new SavedStateStorage(savedStateHandle));
        // One use case instance is shared by the config and the view model.
        DocumentsUseCase documentsUseCase = new DocumentsUseCase(this.appDomainComponent.getSdkStateProvider(), this.appDomainComponent.getDynamicRepository());
        // The applicant data provider reads from the dynamic repository and only feeds the event
        // reporter built next.
        ApplicantDataProvider applicantDataProvider = new ApplicantDataProvider(this.appDomainComponent.getDynamicRepository());
        // The trailing arguments select the constructor's default for the sixth parameter
        ScreenEventReporter eventReporter = new ScreenEventReporter("DocCapture", applicantDataProvider, this.appDomainComponent.getDocumentSettings(), this.appDomainComponent.getAnalytics(), this.appDomainComponent.getApplicantInteractor(), null);
        DynamicRepository dynamicRepository = this.appDomainComponent.getDynamicRepository();
        ApplicantInteractor applicantInteractor = this.appDomainComponent.getApplicantInteractor();
        PhotoRotator photoRotator = new PhotoRotator();
        ProofOfAddressPolicy proofOfAddressPolicy = new ProofOfAddressPolicy(this.appDomainComponent);
        CommonSettings commonSettings = this.appDomainComponent.getCommonSettings();
        DocumentSettings documentSettings = this.appDomainComponent.getDocumentSettings();
        TaggedLogger logger = new TaggedLogger("AcmeDocCapture");
        MrtdAvailabilityInteractor mrtdAvailabilityInteractor = new MrtdAvailabilityInteractor(this.appDomainComponent);
        MrtdSettingsInteractor mrtdSettingsInteractor = new MrtdSettingsInteractor(this.appDomainComponent);
        // The config carries the document, the handle, the checker, the use case, both MRTD
        // interactors, the settings, the event reporter and a logger tagged "AcmeDocCapture", so
        // it holds everything the preview logic needs in one object.
        PhotoIdentityPreviewConfig previewConfig = new PhotoIdentityPreviewConfig(this.document, savedStateHandle, dynamicRepository, qualityChecker, applicantInteractor, photoRotator, proofOfAddressPolicy, commonSettings, documentsUseCase, mrtdAvailabilityInteractor, mrtdSettingsInteractor, documentSettings, eventReporter, logger);
        SdkStateProvider sdkStateProvider = this.appDomainComponent.getSdkStateProvider();
        DynamicRepository viewModelRepository = this.appDomainComponent.getDynamicRepository();
        RepositoryExtensions repositoryExtensions = this.appDomainComponent.getRepositoryExtensions();
        // The resolver receives the same config instance that the view model gets, rather than a
        // separate copy of the dependencies.
        SelectorKeyResolver keyResolver = new SelectorKeyResolver(previewConfig, this.appDomainComponent.getRepositoryExtensions());
        MrtdDocumentInteractor mrtdDocumentInteractor = new MrtdDocumentInteractor(this.appDomainComponent);
        // The view model receives the config in the place where the general photo preview factory
        // passes a presenter, with the same other arguments.
        return (T) new IdentityPhotoPreviewViewModel(this.document, savedStateHandle, sdkStateProvider, viewModelRepository, repositoryExtensions, documentsUseCase, mrtdDocumentInteractor, previewConfig, keyResolver);
    }
}
