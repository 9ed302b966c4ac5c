/*
 * Adapts the shared photo preview to identity documents. PhotoIdentityPreviewConfig is the
 * PhotoPreviewPresenter built for this screen, and IdentityPhotoPreviewViewModel passes it to the
 * base view model as its presenter while keeping its own reference. The base upload calls pick,
 * rotate and upload on that same instance. A selected ID document type is written into its
 * extraFields, so it must be chosen before confirm to be present when the upload runs.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.identity

import androidx.lifecycle.SavedStateHandle
import com.ixrevan.sns.internal.core.common.CommonSettings
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.repository.common.SdkStateProvider
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import com.ixrevan.sns.internal.features.data.repository.extensions.RepositoryExtensions
import com.ixrevan.sns.internal.features.domain.ApplicantInteractor
import com.ixrevan.sns.internal.features.domain.DocumentSettings
import com.ixrevan.sns.internal.features.domain.PhotoQualityChecker
import com.ixrevan.sns.internal.features.domain.PhotoRotator
import com.ixrevan.sns.internal.features.domain.ProofOfAddressPolicy
import com.ixrevan.sns.internal.features.domain.ScreenEventReporter
import com.ixrevan.sns.internal.features.domain.documents.DocumentsUseCase
import com.ixrevan.sns.internal.features.domain.documents.SelectorKeyResolver
import com.ixrevan.sns.internal.features.domain.mrtd.MrtdAvailabilityInteractor
import com.ixrevan.sns.internal.features.domain.mrtd.MrtdDocumentInteractor
import com.ixrevan.sns.internal.features.domain.mrtd.MrtdSettingsInteractor
import com.ixrevan.sns.internal.features.domain.utils.TaggedLogger
import com.ixrevan.sns.internal.features.presentation.preview.photo.common.PhotoPreviewViewModel
import com.ixrevan.sns.internal.features.presentation.utils.PhotoPreviewPresenter

/** The identity preview's presenter, with the document settings and the event reporter. */
class PhotoIdentityPreviewConfig(
    document: Document,
    savedStateHandle: SavedStateHandle,
    dynamicRepository: DynamicRepository,
    qualityChecker: PhotoQualityChecker,
    applicantInteractor: ApplicantInteractor,
    photoRotator: PhotoRotator,
    proofOfAddressPolicy: ProofOfAddressPolicy,
    commonSettings: CommonSettings,
    documentsUseCase: DocumentsUseCase,
    mrtdAvailabilityInteractor: MrtdAvailabilityInteractor,
    mrtdSettingsInteractor: MrtdSettingsInteractor,
    documentSettings: DocumentSettings,
    eventReporter: ScreenEventReporter,
    logger: TaggedLogger,
) : PhotoPreviewPresenter(document, savedStateHandle, dynamicRepository, qualityChecker, applicantInteractor, photoRotator,
    proofOfAddressPolicy, commonSettings, documentsUseCase, logger, mrtdAvailabilityInteractor, mrtdSettingsInteractor)

/** A photo preview whose photo is sent with the ID document type the user selected. */
internal class IdentityPhotoPreviewViewModel(
    document: Document,
    savedStateHandle: SavedStateHandle,
    commonRepository: SdkStateProvider,
    dynamicRepository: DynamicRepository,
    repositoryExtensions: RepositoryExtensions,
    documentsUseCase: DocumentsUseCase,
    mrtdDocumentInteractor: MrtdDocumentInteractor,
    private val config: PhotoIdentityPreviewConfig,
    keyResolver: SelectorKeyResolver,
) : PhotoPreviewViewModel(document, savedStateHandle, commonRepository, dynamicRepository, repositoryExtensions, documentsUseCase,
    mrtdDocumentInteractor, config, keyResolver) {

    /**
     * Called with the type string from the identity fragment's selection result.
     */
    fun selectIdDocType(idDocType: String) {
        // The key is the literal "idDocType". Each selection replaces the previous value, and
        // nothing here removes it once set.
        config.extraFields["idDocType"] = idDocType
    }
}
