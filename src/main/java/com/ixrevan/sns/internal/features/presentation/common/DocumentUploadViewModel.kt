/*
 * Holds two parallel bases for document upload screens, which differ in where the files live:
 * DocumentUploadViewModel uses a DocumentsUploadManager and DocumentViewModel uses a
 * PhotoPreviewPresenter. Both handle the same three messages. Picked files are added one by one
 * inside a coroutine and then reported once as a whole. A rotation returns the file's total turn.
 * An upload runs in a coroutine that reports each file's progress and then the result. Subclasses
 * hear about each step by overriding the open hooks, which do nothing by default except the error
 * hook, which raises the error.
 */
package com.ixrevan.sns.internal.features.presentation.common

import androidx.lifecycle.viewModelScope
import com.ixrevan.sns.core.presentation.base.BaseViewModel
import com.ixrevan.sns.internal.features.data.model.common.SelectedDocument
import com.ixrevan.sns.internal.features.data.model.common.SelectedFile
import com.ixrevan.sns.internal.features.data.repository.common.SdkStateProvider
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import com.ixrevan.sns.internal.features.domain.documents.UploadResult
import com.ixrevan.sns.internal.features.domain.documents.UploadStatus
import com.ixrevan.sns.internal.features.domain.utils.FeatureLogger
import com.ixrevan.sns.internal.features.domain.utils.LoggerFactory
import com.ixrevan.sns.internal.features.presentation.utils.DocumentsUploadManager
import com.ixrevan.sns.internal.features.presentation.utils.PhotoPreviewPresenter
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** The user picked [files] for the selected side. */
data class FilesPicked(val files: List<File>) : BaseViewModel.Intent, BaseViewModel.ViewEvent

/** The user turned the preview of [file] by [degrees]. */
data class RotateImage(val file: File, val degrees: Int) : BaseViewModel.Intent, BaseViewModel.ViewEvent

/**
 * It is both an Intent and a ViewEvent, so the first base gets it through handleIntent and the
 * second through handleEvent.
 */
data object UploadClicked : BaseViewModel.Intent, BaseViewModel.ViewEvent

/** A message with a dismiss button (and another action when given). */
data class ShowAlertEvent(val message: CharSequence?, val button: CharSequence?, val other: CharSequence?) : BaseViewModel.Event

/**
 * A document upload screen: files are picked into [manager], turned, and uploaded one by one;
 * the screen hears of each step through the hooks.
 */
abstract class DocumentUploadViewModel(
    commonRepository: SdkStateProvider,
    dynamicRepository: DynamicRepository,
    private val manager: DocumentsUploadManager,
    private val logger: FeatureLogger,
) : BaseViewModel(commonRepository, dynamicRepository) {

    abstract fun getDocumentType(): String

    fun uploadManager() = manager

    /**
     * Messages this class does not handle go to the base class.
     */
    override fun handleIntent(intent: Intent) {
        when (intent) {
            is FilesPicked -> viewModelScope.launch {
                // Every file is picked before onDocumentsSelected runs, so the hook sees the full
                // selection once rather than once per file.
                intent.files.forEach { manager.pick(it) }
                onDocumentsSelected(manager.selection(), manager.files)
            }
            is RotateImage -> onImageRotated(intent.file, manager.rotate(intent.file, intent.degrees))
            UploadClicked -> uploadDocuments()
            else -> super.handleIntent(intent)
        }
    }

    /**
     * Each call launches its own coroutine. A thrown Exception is logged and passed to
     * onDocumentsUploadError with the document type as the message, so onDocumentsUploadFinished
     * runs only on success.
     */
    open fun uploadDocuments() {
        viewModelScope.launch {
            try {
                val result = manager.upload { document, status, index -> onDocumentUploadProgress(document, status, index) }
                onDocumentsUploadFinished(result)
            } catch (e: Exception) {
                logger.e("Upload", "upload failed", e)
                onDocumentsUploadError(e, getDocumentType())
            }
        }
    }

    open suspend fun onDocumentsSelected(documents: DocumentsUploadManager.Selection, supportedTypes: List<SelectedDocument>) = Unit

    open suspend fun onDocumentsUploadFinished(uploadResult: UploadResult) = Unit

    /**
     * By default the error is raised through the base view model.
     */
    open fun onDocumentsUploadError(error: Throwable, message: String?) = throwError(error, message)

    open fun onDocumentUploadProgress(type: SelectedDocument, status: UploadStatus, uploadId: Int) = Unit

    open fun onImageRotated(file: File, totalRotated: Int) = Unit

    fun showAlert(message: CharSequence?, button: CharSequence?, other: CharSequence?) = fireEvent(ShowAlertEvent(message, button, other))
}

/**
 * The same upload screen under the names of the photo screens: [presenter] holds the files and
 * [createContentFlow] builds the view state from the strings and config.
 */
abstract class DocumentViewModel(
    sdkStateProvider: SdkStateProvider,
    dynamicRepository: DynamicRepository,
    protected val presenter: PhotoPreviewPresenter,
    loggerFactory: LoggerFactory,
) : BaseViewModel(sdkStateProvider, dynamicRepository) {
    /**
     * The logger name gets the factory's prefix, e.g. "SumSub.DocumentUpload" with the default
     * config.
     */
    private val log = loggerFactory.create("DocumentUpload")

    abstract val documentType: String

    abstract fun createContentFlow(context: State): Flow<ViewState>

    /**
     * The screen's state is whatever the subclass's content flow emits.
     */
    override fun getStatus(state: State): Flow<ScreenState> = createContentFlow(state)

    override fun handleEvent(event: ViewEvent) {
        when (event) {
            is FilesPicked -> viewModelScope.launch {
                event.files.forEach { presenter.pick(it) }
                onDocumentsSelected(presenter.selection(), presenter.files)
            }
            is RotateImage -> updateFileProgress(event.file, presenter.rotate(event.file, event.degrees))
            UploadClicked -> uploadDocuments()
            else -> super.handleEvent(event)
        }
    }

    /**
     * Follows the same order as the first base: the completed hook runs only on success, and any
     * Exception is logged and handed to onDocumentsUploadError with documentType.
     */
    open fun uploadDocuments() {
        viewModelScope.launch {
            try {
                onDocumentsUploadCompleted(presenter.upload { file, status, index -> onUploadProgress(file, status, index) })
            } catch (e: Exception) {
                log.d("upload failed", e)
                onDocumentsUploadError(e, documentType)
            }
        }
    }

    open suspend fun onDocumentsSelected(data: PhotoPreviewPresenter.PreviewData, files: List<SelectedFile>) = Unit

    open fun onUploadProgress(file: SelectedFile, status: UploadStatus, total: Int) = Unit

    open suspend fun onDocumentsUploadCompleted(result: UploadResult) = Unit

    open fun onDocumentsUploadError(e: Throwable, s: String) = throwError(e, s)

    open fun updateFileProgress(file: File, rotation: Int) = Unit

    fun showAlert(message: CharSequence?, button: CharSequence?, other: CharSequence?) = fireEvent(ShowAlertEvent(message, button, other))
}
