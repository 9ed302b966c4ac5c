/*
 * Drives a bank-card upload screen: it keeps the chosen files as a list of DocumentItem plus an
 * uploading flag, and combines both into one DocUpload view state. Picking files in the preview
 * rebuilds the list. uploadDocuments refuses to start while any item still carries a warning, and
 * otherwise hands off to the base class. Progress callbacks then mark items with their status. On
 * success the view model also submits a "bankCard" document set, then fires DocumentUploaded. On
 * warnings it stores per-key texts that later rebuilds reuse. photosAmount decides whether a
 * second slot exists and whether it is required.
 */
package com.ixrevan.sns.internal.features.presentation.paymentmethod.upload

import androidx.lifecycle.viewModelScope
import com.ixrevan.sns.core.presentation.base.BaseViewModel.ViewAction
import com.ixrevan.sns.core.presentation.base.BaseViewModel.State
import com.ixrevan.sns.core.presentation.base.BaseViewModel.ViewEvent
import com.ixrevan.sns.core.presentation.base.BaseViewModel.ViewState
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.model.common.IdentitySide
import com.ixrevan.sns.internal.features.data.model.common.PhotosAmount
import com.ixrevan.sns.internal.features.data.model.common.SelectedFile
import com.ixrevan.sns.internal.features.data.model.common.remote.DocumentSetRequest
import com.ixrevan.sns.internal.features.data.repository.common.SdkStateProvider
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository.DynamicStrings
import com.ixrevan.sns.internal.features.data.repository.extensions.RepositoryExtensions
import com.ixrevan.sns.internal.features.domain.DocumentUploader
import com.ixrevan.sns.internal.features.domain.documents.DefaultKeyResolver
import com.ixrevan.sns.internal.features.domain.documents.DocumentItem
import com.ixrevan.sns.internal.features.domain.documents.UploadResult
import com.ixrevan.sns.internal.features.domain.documents.UploadStatus
import com.ixrevan.sns.internal.features.domain.utils.LoggerFactory
import com.ixrevan.sns.internal.features.domain.utils.createLogger
import com.ixrevan.sns.internal.features.presentation.common.DocumentViewModel
import com.ixrevan.sns.internal.features.presentation.utils.PhotoPreviewPresenter
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class SNSBankCardUploadViewModel(
    private val document: Document,
    private val photosAmount: PhotosAmount,
    sdkStateProvider: SdkStateProvider,
    dynamicRepository: DynamicRepository,
    photoPreviewPresenter: PhotoPreviewPresenter,
    private val documentsProcessor: DefaultKeyResolver,
    private val documentUploader: DocumentUploader,
    private val htmlFormatter: RepositoryExtensions,
    loggerFactory: LoggerFactory,
) : DocumentViewModel(sdkStateProvider, dynamicRepository, photoPreviewPresenter, loggerFactory) {

    private val logger = loggerFactory.createLogger("SNSBankCardUpload")
    /**
     * isMultiple holds for both TWO and SOME. isTwoPhotos holds only for TWO, where the second
     * file is required; with SOME the second slot is optional, because isOptional is set to
     * !isTwoPhotos.
     */
    private val isMultiple = photosAmount != PhotosAmount.ONE
    private val isTwoPhotos = photosAmount == PhotosAmount.TWO

    /**
     * Null means nothing is selected, which onDocumentsSelected sets when the preview has no
     * bitmaps. Otherwise the items follow the order of the selected files, so index 0 is the
     * required slot and index 1 the second slot.
     */
    private val documentsState = MutableStateFlow<List<DocumentItem>?>(null)
    /**
     * Turns true on any progress callback and false again when upload completes or fails. While
     * true it disables clicks and removes the button action.
     */
    private val uploadingState = MutableStateFlow(false)

    init {
        // Property initializers and init blocks run in declaration order, so isMultiple must stay
        // declared above this block or it would still be false here.
        photoPreviewPresenter.setMultiple(isMultiple)
    }

    /**
     * Maps a document key to its warning text. showWarnings fills it, uploadDocuments clears it
     * once no item has a warning, and onDocumentsSelected reads it so that rebuilt items keep
     * their warnings.
     */
    private var warningTexts: Map<String, CharSequence>? = null

    /**
     * Also passed as the label to onDocumentsUploadError when the document set request fails.
     */
    override val documentType: String
        get() = "PAYMENT_METHODS"

    override suspend fun onDocumentsSelected(data: PhotoPreviewPresenter.PreviewData, files: List<SelectedFile>) {
        logger.d("onDocumentsSelected, $files")
        val currentMap = data.bitmaps
        val properties = data.properties

        if (currentMap.isEmpty()) {
            // Nothing selected: reset the documents and go back to the front side
            documentsState.value = null
            presenter.selectSide(IdentitySide.Front)
            return
        }

        // Files for which keyOf returns null are dropped. Rotation falls back to 0 when the
        // preview has no properties for the key.
        val documentItems = files.mapNotNull {
            val key = PhotoPreviewPresenter.keyOf(it) ?: return@mapNotNull null
            DocumentItem(
                bitmap = currentMap[key],
                file = it.file,
                rotatedDegrees = properties[key]?.rotation ?: 0,
                isDuplicate = properties.containsKey(key),
                id = key,
                warning = warningTexts?.get(key)
            )
        }

        documentsState.value = documentItems

        // Only multi-photo mode notifies the presenter after a selection; single mode just updates
        // the list.
        if (isMultiple) {
            presenter.onFilesSelected()
        }
    }

    override fun uploadDocuments() {
        logger.d("uploadDocuments")
        val documents = documentsState.value
        // The first item whose warning is non-empty blocks the upload. Its text is shown in an
        // alert with a dismiss action, and nothing is sent until that warning is gone.
        val invalidDocument = documents?.find { !it.warning.isNullOrEmpty() }
        if (invalidDocument != null) {
            viewModelScope.launch {
                showAlert(invalidDocument.warning, getString("sns_alert_action_dismiss"), null)
            }
            return
        }

        // Cleared only after the check passes, so later warnings come solely from this upload's
        // result.
        warningTexts = null
        super.uploadDocuments()
    }

    override fun createContentFlow(context: State): Flow<ViewState> {
        // Re-emits whenever either flow changes. The state stays Empty until the dynamic strings
        // have loaded.
        return combine(documentsState, uploadingState) { documents, isUploading ->
            val strings = context.strings ?: return@combine ViewState.Empty
            buildDocUpload(strings, documents, isUploading)
        }
    }

    override fun handleEvent(event: ViewEvent) {
        when (event) {
            is RemoveDoc -> {
                // The presenter and the list are trimmed at the same index, so their orders must
                // match. A null list stays null, and the removal works on a copy.
                presenter.removePhoto(event.index)
                documentsState.update { docs ->
                    docs?.toMutableList()?.apply { removeAt(event.index) }
                }
            }
            else -> super.handleEvent(event)
        }
    }

    override fun onUploadProgress(file: SelectedFile, status: UploadStatus, total: Int) {
        logger.d("Upload progress ${PhotoPreviewPresenter.keyOf(file)}:$status, total:$total")
        // Only the item whose id equals the file's key gets the new status; every other item is
        // left unchanged.
        uploadingState.value = true
        val key = PhotoPreviewPresenter.keyOf(file)
        documentsState.update { docs ->
            docs?.map {
                when (it.id) {
                    key -> it.copy(status = status)
                    else -> it
                }
            }
        }
    }

    override suspend fun onDocumentsUploadCompleted(result: UploadResult) {
        logger.d("onDocumentsUploadCompleted, $result")
        // Reset before branching so that clicks and the button action come back even when warnings
        // are shown.
        uploadingState.value = false
        when (result) {
            is UploadResult.Success -> {
                // After the files themselves succeed, a document set request is sent. If it fails,
                // control returns through onDocumentsUploadError, so onUploadFinished and
                // DocumentUploaded are skipped.
                documentUploader.upload(DocumentSetRequest("bankCard"))
                    .onFailure {
                        return onDocumentsUploadError(it, documentType)
                    }

                presenter.onUploadFinished()
                fireEvent(DocumentUploaded(document))
            }
            is UploadResult.WithWarnings -> showWarnings(result)
            else -> Unit
        }
    }

    override fun onDocumentsUploadError(e: Throwable, s: String) {
        logger.d("onDocumentsUploadError", e)
        uploadingState.value = false
        throwError(e, s)
    }

    override fun updateFileProgress(file: File, rotation: Int) {
        // Items are matched by File equality, and only their rotation changes.
        documentsState.update { docs ->
            docs?.map {
                when (it.file) {
                    file -> it.copy(rotatedDegrees = rotation)
                    else -> it
                }
            }
        }
    }

    private fun buildDocUpload(
        strings: DynamicStrings,
        list: List<DocumentItem>?,
        isUploading: Boolean
    ): SNSBankCardUploadViewState.DocUpload {
        val doc1 = list?.getOrNull(0)
        val doc2 = list?.getOrNull(1)

        val file1St = SNSBankCardUploadViewState.DocUpload.FileState(
            doc = doc1?.let { it.resolveOptionalDocument(doc2) },
            isEnabled = true,
            isOptional = false,
            isClickable = !isUploading,
        )

        // With SOME and nothing picked, the second slot stays hidden until the first file is
        // chosen. With TWO both slots show from the start. With SOME, during an upload that has
        // only doc1, the second slot is hidden.
        val file2St = when {
            !isMultiple -> null
            !isTwoPhotos && doc1 == null -> null // Make required doc first
            isUploading && doc2 == null -> null // Hide optional doc if uploading
            else -> SNSBankCardUploadViewState.DocUpload.FileState(
                doc = doc2?.let { it.resolveOptionalDocument(doc1) },
                isEnabled = true,
                isOptional = !isTwoPhotos,
                isClickable = !isUploading,
            )
        }

        // The subtitle key follows photosAmount, which covers ONE, TWO and SOME here.
        val subtitleKey = when (photosAmount) {
            PhotosAmount.ONE -> "sns_paymentmethods_upload_bankCard_subtitle_one_file"
            PhotosAmount.TWO -> "sns_paymentmethods_upload_bankCard_subtitle_two_files"
            PhotosAmount.SOME -> "sns_paymentmethods_upload_bankCard_subtitle_some_files"
        }

        val primaryBtn = buildButtonState(isUploading, doc1, doc2, strings)

        return SNSBankCardUploadViewState.DocUpload(
            title = strings.get("sns_paymentmethods_upload_bankCard_title").orEmpty(),
            subtitle = strings.get(subtitleKey).orEmpty(),
            body = strings.get("sns_paymentmethods_upload_bankCard_body")?.let { htmlFormatter.fromHtml(it) },
            disclaimer = strings.get("sns_paymentmethods_disclaimer"),
            fileChooser = SNSBankCardUploadViewState.DocUpload.FileChooserState(
                texts = SNSBankCardUploadViewState.DocUpload.FileBinderTexts(
                    addFileLabel = strings.get("sns_paymentmethods_upload_bankCard_document_action_addFile"),
                    optionalAddFileLabel = strings.get("sns_paymentmethods_upload_bankCard_optionalDocument_action_addFile"),
                    documentLabel = strings.get("sns_paymentmethods_upload_bankCard_document_label"),
                    optionalDocumentLabel = strings.get("sns_paymentmethods_upload_bankCard_optionalDocument_label"),
                    uploadingLabel = strings.get("sns_general_state_uploading"),
                    processingLabel = strings.get("sns_general_state_processing"),
                    optionalSuffix = strings.get("sns_paymentmethods_upload_bankCard_optionalDocument_suffix"),
                ),
                fileFormats = strings.get("sns_paymentmethods_upload_bankCard_fileFormats"),
                file1 = file1St, file2 = file2St,
            ),
            primaryButton = primaryBtn,
        )
    }

    private fun buildButtonState(
        isUploading: Boolean,
        doc1: DocumentItem?,
        doc2: DocumentItem?,
        strings: DynamicStrings
    ): SNSBankCardUploadViewState.DocUpload.ButtonState {
        // With TWO and only doc1, the button opens the selector again. With SOME and only doc1, it
        // uploads. While uploading the action is null, and the title switches to the uploading
        // text.
        val action = when {
            isUploading -> null
            doc1 == null -> SNSBankCardUploadViewState.DocUpload.ButtonState.Action.SHOW_SELECTOR
            isTwoPhotos && doc2 == null -> SNSBankCardUploadViewState.DocUpload.ButtonState.Action.SHOW_SELECTOR
            else -> SNSBankCardUploadViewState.DocUpload.ButtonState.Action.UPLOAD_DOCS
        }
        val title = if (action == null) {
            strings.get("sns_paymentmethods_upload_bankCard_action_uploading")
        } else {
            strings.get("sns_paymentmethods_upload_bankCard_action_continue")
        }
        return SNSBankCardUploadViewState.DocUpload.ButtonState(title, action)
    }

    private suspend fun showWarnings(warnings: UploadResult.WithWarnings) {
        logger.d("Show warnings")
        // If resolveWarnings fails, getOrNull gives null. Every item then loses its warning text
        // but still gets the Warning status.
        val set = presenter.getDocumentSet()
        val strings = getStrings()
        warningTexts = documentsProcessor.resolveWarnings(set, warnings, strings).getOrNull()
        documentsState.update { docs ->
            docs?.map { it.copy(warning = warningTexts?.get(it.id), status = UploadStatus.Warning) }
        }
    }

    // A failed document is shown as idle when the other document did not fail
    private fun DocumentItem.resolveOptionalDocument(other: DocumentItem?): DocumentItem {
        // With no other document, the item keeps its own status, failed or not.
        if (other == null) return this
        if (status is UploadStatus.Failed && other.status !is UploadStatus.Failed) {
            return copy(status = UploadStatus.Idle)
        }
        return this
    }

    sealed class SNSBankCardUploadViewState : ViewState.Content() {

        data class DocUpload(
            val title: CharSequence,
            val subtitle: CharSequence,
            val body: CharSequence?,
            val disclaimer: CharSequence?,
            val fileChooser: FileChooserState,
            val primaryButton: ButtonState,
        ) : SNSBankCardUploadViewState() {

            data class ButtonState(val title: CharSequence?, val action: Action?) {
                /**
                 * False only while uploading, since buildButtonState sets the action to null just
                 * then.
                 */
                fun hasAction() = action != null
                enum class Action { UPLOAD_DOCS, SHOW_SELECTOR }
            }

            data class FileChooserState(
                val texts: FileBinderTexts,
                val fileFormats: CharSequence?,
                val file1: FileState?,
                val file2: FileState?,
            )

            data class FileState(
                val doc: DocumentItem?,
                val isEnabled: Boolean,
                val isOptional: Boolean,
                val isClickable: Boolean,
            )

            data class FileBinderTexts(
                val addFileLabel: CharSequence?,
                val optionalAddFileLabel: CharSequence?,
                val documentLabel: CharSequence?,
                val optionalDocumentLabel: CharSequence?,
                val uploadingLabel: CharSequence?,
                val processingLabel: CharSequence?,
                val optionalSuffix: CharSequence?,
            )
        }
    }

    /**
     * Fired once, after the document set request succeeds, carrying the document this screen was
     * opened for.
     */
    data class DocumentUploaded(val document: Document) : ViewAction

    /**
     * An index into both the current documents list and the presenter's photos.
     */
    data class RemoveDoc(val index: Int) : ViewEvent
}
