/*
 * Extends the shared photo preview view model and passes it every collaborator unchanged. Only the
 * upload step is replaced, so a captured proof-of-address photo and its rotation go to a dedicated
 * use case.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.poa

import androidx.lifecycle.SavedStateHandle
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.repository.common.SdkStateProvider
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import com.ixrevan.sns.internal.features.data.repository.extensions.RepositoryExtensions
import com.ixrevan.sns.internal.features.domain.PhotoPreviewUseCase
import com.ixrevan.sns.internal.features.domain.documents.DocumentsUseCase
import com.ixrevan.sns.internal.features.domain.documents.KeyResolver
import com.ixrevan.sns.internal.features.domain.mrtd.MrtdDocumentInteractor
import com.ixrevan.sns.internal.features.presentation.preview.photo.common.PhotoPreviewViewModel
import com.ixrevan.sns.internal.features.presentation.utils.PhotoPreviewPresenter
import java.io.File

/** The old proof-of-address photo preview: its photo goes through its own use case. */
internal class ProofOfAddressPreviewViewModel(
    document: Document,
    savedStateHandle: SavedStateHandle,
    commonRepository: SdkStateProvider,
    dynamicRepository: DynamicRepository,
    repositoryExtensions: RepositoryExtensions,
    documentsUseCase: DocumentsUseCase,
    presenter: PhotoPreviewPresenter,
    mrtdDocumentInteractor: MrtdDocumentInteractor,
    private val photoPreviewUseCase: PhotoPreviewUseCase,
    keyResolver: KeyResolver,
) : PhotoPreviewViewModel(document, savedStateHandle, commonRepository, dynamicRepository, repositoryExtensions, documentsUseCase,
    mrtdDocumentInteractor, presenter, keyResolver) {

    /**
     * The base class takes the interactor before the presenter, which is the reverse of this
     * constructor's order, so keep that order when editing the call. Whatever the use case returns
     * is the upload result the base class sees.
     */
    override suspend fun upload(file: File, rotation: Int) = photoPreviewUseCase.upload(file, rotation)
}
