/*
 * Drives a proof-of-address upload screen, turning a loaded preset, the picked files and the
 * upload progress into one screen state for up to two file slots. The preset is fetched once, and
 * it decides whether a second file may be added. Upload manager callbacks (selection, progress,
 * finish, error, rotation) write into the MutableStateFlow fields, and the view state is rebuilt
 * whenever any of them changes. Warnings returned by an upload are kept by file key and stop the
 * next upload until the files change. A separate intent builds a "more examples" event that lists
 * accepted and rejected document types from config strings.
 */
package com.ixrevan.sns.internal.features.presentation.poa

import androidx.lifecycle.viewModelScope
import com.ixrevan.sns.core.data.listener.SNSIconHandler
import com.ixrevan.sns.core.presentation.base.BaseViewModel
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.model.common.IdentitySide
import com.ixrevan.sns.internal.features.data.model.common.PoaDocumentType
import com.ixrevan.sns.internal.features.data.model.common.PoaPreset
import com.ixrevan.sns.internal.features.data.model.common.ConfigModel
import com.ixrevan.sns.internal.features.data.model.common.SelectedDocument
import com.ixrevan.sns.internal.features.data.model.common.findString
import com.ixrevan.sns.internal.features.data.repository.common.SdkStateProvider
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import com.ixrevan.sns.internal.features.data.repository.extensions.RepositoryExtensions
import com.ixrevan.sns.internal.features.domain.PoaInteractor
import com.ixrevan.sns.internal.features.domain.documents.DocumentItem
import com.ixrevan.sns.internal.features.domain.documents.DocumentsUseCase
import com.ixrevan.sns.internal.features.domain.documents.UploadResult
import com.ixrevan.sns.internal.features.domain.documents.UploadStatus
import com.ixrevan.sns.internal.features.domain.utils.FeatureLogger
import com.ixrevan.sns.internal.features.presentation.common.DocumentUploadViewModel
import com.ixrevan.sns.internal.features.presentation.utils.DocumentsUploadManager
import com.ixrevan.sns.internal.features.presentation.utils.toStateFlow
import com.ixrevan.sns.internal.log.SdkLogger
import java.io.File
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * View model for the only step, DOC_UPLOAD. It holds the selected files as DocumentItem values
 * whose id is the upload manager's file key, so progress, warnings and rotations can be matched
 * back to them.
 */
@Suppress("DEPRECATION")
internal class SNSProofOfAddressViewModelV2(
    private val document: Document,
    commonRepository: SdkStateProvider,
    private val poaInteractor: PoaInteractor,
    private val dynamicRepository: DynamicRepository,
    private val documentsUseCase: DocumentsUseCase,
    documentsUploadManager: DocumentsUploadManager,
    private val logger: FeatureLogger,
    private val extensionsRepository: RepositoryExtensions,
) : DocumentUploadViewModel(
    commonRepository,
    dynamicRepository,
    documentsUploadManager,
    logger,
) {

    /**
     * Warning text keyed by file key. It is set by showWarnings and cleared when a new upload
     * starts. It is also read in onDocumentsSelected, so a file that is picked again keeps its
     * warning.
     */
    private var warnings: Map<String, CharSequence?>? = null
    /**
     * Starts as true, so the second-slot rule treats multiple files as allowed until the preset
     * arrives. A failed or null preset sets it to false.
     */
    private var showSecondFile = true

    // Loads the preset once and remembers whether a second file may be added
    private val presetState: StateFlow<PoaPreset?> = flow {
        // A failed preset load becomes null, which turns the second file off and makes
        // buildExamples return null.
        val preset = poaInteractor.getPreset().getOrNull()
        // This is set before emit, so by the time the combined view state sees the preset, this
        // flag already matches it.
        showSecondFile = preset?.allowMultipleFiles == true
        documentsUploadManager.setSecondFileEnabled(showSecondFile)
        emit(preset)
    }.toStateFlow(viewModelScope, null)

    private val stepState = MutableStateFlow(Step.DOC_UPLOAD)
    /**
     * Null means no selection. When set, the list follows the order of supportedTypes, and index 0
     * fills the first slot while index 1 fills the second.
     */
    private val documentsState = MutableStateFlow<List<DocumentItem>?>(null)
    /**
     * True from the first progress callback until the upload finishes or fails.
     */
    private val uploadingState = MutableStateFlow(false)

    override fun getDocumentType(): String = document.type.value

    /**
     * Re-emits on every change to the preset, the documents or the uploading flag.
     * buildViewStateFlow has already checked that strings and config are not null, so the non-null
     * assertions hold.
     */
    private fun buildDocUploadViewStateFlow(state: BaseViewModel.State): Flow<ViewState.DocUploadViewState> {
        return combine(presetState, documentsState, uploadingState) { preset, docState, uploading ->
            buildViewState(
                strings = state.strings!!,
                config = state.config!!,
                submit = preset,
                docs = docState,
                uploading = uploading,
            )
        }
    }

    private fun buildViewState(
        strings: DynamicRepository.DynamicStrings,
        config: ConfigModel,
        submit: PoaPreset?,
        docs: List<DocumentItem>?,
        uploading: Boolean,
    ): ViewState.DocUploadViewState {
        // Example: the preset allows multiple files and one file is picked, so this is true. With
        // no files picked it is false, even if the preset allows them.
        val secondFileEnabled = showSecondFile && !docs.isNullOrEmpty()

        // The first slot is always shown. Each slot's document is resolved against the other one
        // so that the upload statuses read consistently.
        val file1 = ViewState.DocUploadViewState.FileState(
            doc = if (docs?.getOrNull(0) != null) resolveFileState(docs[0], docs.getOrNull(1)) else null,
            isEnabled = true,
            isOptional = false,
            isClickable = !uploading,
        )

        // The second slot is hidden only when nothing is uploading and it is not enabled. During
        // an upload with one file, the slot stays visible but is disabled because it holds no
        // document.
        val file2 = if (!uploading && !secondFileEnabled) {
            null
        } else {
            ViewState.DocUploadViewState.FileState(
                doc = if (docs?.getOrNull(1) != null) resolveFileState(docs[1], docs.getOrNull(0)) else null,
                isEnabled = !uploading || docs?.getOrNull(1) != null,
                isOptional = true,
                isClickable = !uploading,
            )
        }

        return ViewState.DocUploadViewState(
            title = strings.getString("sns_poa_upload_title"),
            subtitle = strings.getString("sns_poa_upload_subtitle"),
            file1 = file1,
            file2 = file2,
            primaryButtonTitle = if (uploading) {
                strings.getString("sns_general_state_uploading")
            } else {
                strings.getString("sns_poa_upload_action_continue")
            },
            primaryButtonEnabled = !uploading,
            examplesButtonTitle = strings.getString("sns_poa_upload_action_whatElse"),
            examplesButtonEnabled = !uploading,
            exampleButtonAction = ShowMoreExamplesIntent(submit),
            exampleTitle = strings.getString("sns_poa_upload_examples"),
            exampleText = buildExamples(config, submit, strings),
            documentLabel = strings.getString("sns_poa_upload_document_label"),
            optionalDocumentLabel = strings.getString("sns_poa_upload_optionalDocument_label"),
            addFile = strings.getString("sns_poa_upload_document_action_addFile"),
            optionalAddFile = strings.getString("sns_poa_upload_optionalDocument_action_addFile"),
            optionalSuffix = strings.getString("sns_poa_upload_optionalDocument_suffix"),
            fileFormats = strings.getString("sns_poa_upload_fileFormats"),
            uploading = strings.getString("sns_general_state_uploading"),
            processing = strings.getString("sns_general_state_processing"),
        )
    }

    /**
     * Returns null when there is no preset. Otherwise it builds a short bullet list: the
     * POI-as-POA title first when that flag is set, then at most three document types, each
     * followed by its valid-month text in parentheses.
     */
    private fun buildExamples(
        config: ConfigModel,
        submit: PoaPreset?,
        strings: DynamicRepository.DynamicStrings
    ): List<CharSequence>? {
        if (submit == null) return null

        val result = ArrayList<CharSequence>()

        if (submit.poiAsPoa?.value == true) {
            config.findString("POA.documentTypes.poiAsPoa.title")?.let { title ->
                result.addBulletItem(title)
            }
        }

        // If this string is missing, the titles are shown without a valid-month suffix.
        val poaValidMonthsTemplate = strings.getString("sns_poa_instructions_validMonthShort")

        // Only the first three types appear inline. The examples event lists all of them.
        submit.documentTypes?.take(3)?.forEach { documentType ->
            val title = String.format(
                "POA.documentTypes.%s.title",
                documentType.type
            )

            // Format example title with poa valid months
            val poaValidMonthsFormatted = poaValidMonthsTemplate?.let { template ->
                val documentTypeMonths = documentType.validMonths?.toInt()?.toString().orEmpty()
                // The valid-month count becomes integer text, or an empty string when it is
                // absent, and it replaces the placeholder in the template.
                template.replace(VALID_MONTHS_PLACEHOLDER, documentTypeMonths)
            }

            // Build final string to render
            config.findString(title)?.let { titleToFormat ->
                val finalTitle = if (poaValidMonthsFormatted.isNullOrBlank()) {
                    titleToFormat
                } else {
                    "$titleToFormat ($poaValidMonthsFormatted)"
                }

                result.addBulletItem(finalTitle)
            }
        }

        return result
    }

    /**
     * Each bullet gets a "* " prefix, and the text returned by extensionsRepository.format is what
     * gets stored.
     */
    private fun ArrayList<CharSequence>.addBulletItem(text: String) {
        add(extensionsRepository.format("* $text"))
    }

    /**
     * Only changes the copy that is displayed, never documentsState. Example: slot 0 is Uploading
     * and slot 1 is Done, so slot 0 is shown as Processing. With a single file, the status is
     * shown unchanged.
     */
    private fun resolveFileState(
        stateDoc: DocumentItem,
        theOtherStateDoc: DocumentItem?,
    ): DocumentItem {
        return if (theOtherStateDoc == null) {
            stateDoc
        } else if (stateDoc.status is UploadStatus.Uploading && theOtherStateDoc.status !is UploadStatus.Uploading) {
            // A file that is still uploading while the other one is not is shown as processing
            stateDoc.copy(
                status = UploadStatus.Processing
            )
        } else {
            stateDoc
        }
    }

    /**
     * Fetches warnings for the whole upload result. Every file is then marked Done and given the
     * warning for its id, or null if it has none.
     */
    private suspend fun showWarnings(result: UploadResult.WithWarnings) {
        logger.d(TAG, "Show warnings")
        // A failed lookup stores null, which clears the warnings on every file.
        warnings = documentsUseCase.getWarnings(uploadManager().config, result, getStrings()).getOrNull()
        val warns = warnings
        documentsState.update { docs ->
            docs?.map { file ->
                file.copy(warning = warns?.get(file.id))
                    .copy(status = UploadStatus.Done)
            }
        }
    }

    /**
     * Uploads are blocked while any file still carries a non-empty warning. Instead, the first
     * such warning is shown as an alert with a dismiss action.
     */
    override fun uploadDocuments() {
        logger.d(TAG, "uploadDocuments")

        val docs = documentsState.value
        val encryptedDocument = docs?.firstOrNull { doc ->
            doc.warning?.isNotEmpty() == true
        }

        if (encryptedDocument != null) {
            // Show the warning of the first document that has one instead of uploading
            viewModelScope.launch {
                showAlert(encryptedDocument.warning, getString("sns_alert_action_dismiss"), null)
            }
        } else {
            // Clears the old warnings so that only the results of this upload can add new ones.
            warnings = null
            super.uploadDocuments()
        }
    }

    /**
     * Rebuilds the file list from the manager's selection, with one item for each supported type
     * that has a file key.
     */
    override suspend fun onDocumentsSelected(
        documents: DocumentsUploadManager.Selection,
        supportedTypes: List<SelectedDocument>,
    ) {
        logger.d(TAG, "onDocumentsSelected, $supportedTypes")

        val docs = documents.bitmaps
        val errors = documents.metadata

        // An empty selection clears the list and sends the manager back to the front side.
        if (docs.isEmpty()) {
            documentsState.value = null
            uploadManager().selectSide(IdentitySide.Front)
            return
        }

        val processedFiles = mutableListOf<DocumentItem>()

        supportedTypes.forEach { type ->
            val key = DocumentsUploadManager.fileKey(type)
            if (key != null) {
                // The bitmap and the metadata are both looked up by the same key. A metadata entry
                // supplies the rotation (0 when absent), and the mere presence of that key sets
                // isDuplicate.
                processedFiles.add(
                    DocumentItem(
                        bitmap = docs[key],
                        file = type.file,
                        rotatedDegrees = errors[key]?.rotatedDegrees ?: 0,
                        isDuplicate = errors.containsKey(key),
                        id = key,
                        warning = warnings?.get(key),
                    )
                )
            }
        }

        documentsState.value = processedFiles

        // The manager is told that files were picked only when a second file is allowed.
        if (showSecondFile) {
            uploadManager().onFilesPicked()
        }
    }

    /**
     * The uploading flag is cleared for every result. Success notifies the manager and then fires
     * DocumentUploaded for this screen's document. WithWarnings attaches the warnings. Any other
     * result only clears the flag.
     */
    override suspend fun onDocumentsUploadFinished(
        uploadResult: UploadResult,
    ) {
        logger.d(TAG, "onDocumentsUploadFinished, $uploadResult")

        uploadingState.update { false }

        if (uploadResult is UploadResult.Success) {
            uploadManager().onUploadSuccess()

            fireEvent(DocumentUploaded(document))
        } else if (uploadResult is UploadResult.WithWarnings) {
            showWarnings(uploadResult)
        }

    }

    /**
     * Clears the uploading flag before the error reaches the base class, so the screen becomes
     * interactive again.
     */
    override fun onDocumentsUploadError(error: Throwable, message: String?) {
        logger.e(TAG, "onDocumentsUploadError", error)

        uploadingState.update { false }

        throwError(error, message)
    }

    /**
     * Each call marks the screen as uploading and updates the status of the item whose id equals
     * the type's file key. The other items are left as they are, and a null list stays null.
     */
    override fun onDocumentUploadProgress(
        type: SelectedDocument,
        status: UploadStatus,
        uploadId: Int,
    ) {
        SdkLogger.i(
            TAG,
            "Upload progress ${DocumentsUploadManager.fileKey(type)}:$status, total:$uploadId"
        )

        uploadingState.update { true }

        documentsState.update { docs ->
            docs?.map {
                if (it.id == DocumentsUploadManager.fileKey(type)) {
                    it.copy(status = status)
                } else {
                    it
                }
            }
        }
    }

    /**
     * Each new step cancels the inner flow of the previous step. Missing strings or config throw
     * inside the flow, so the collector receives the exception.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun buildViewStateFlow(state: BaseViewModel.State): Flow<BaseViewModel.ViewState> {
        return stepState.transformLatest { step ->
            if (state.strings == null || state.config == null) {
                logger.e(TAG, "buildViewStateFlow: no strings or config")
                throw IllegalStateException("No strings or config")
            }
            when (step) {
                Step.DOC_UPLOAD -> emitAll(buildDocUploadViewStateFlow(state))
            }
        }
    }

    /**
     * The examples event is built on viewModelScope and fired only when it is not null. RemoveDoc
     * removes the file from the manager and from the list at the same index, so that index must
     * exist in a non-null list.
     */
    override fun handleIntent(intent: BaseViewModel.Intent) {
        when (intent) {
            is ShowMoreExamplesIntent -> {
                viewModelScope.launch {
                    val event = buildMoreExamplesEvent(intent.preset)
                    if (event != null) {
                        fireEvent(event)
                    }
                }
            }

            is RemoveDoc -> {
                uploadManager().removeFile(intent.index)

                documentsState.update {
                    it?.toMutableList()?.apply { removeAt(intent.index) }
                }
            }

            else -> super.handleIntent(intent)
        }
    }

    /**
     * Equality and the hash code depend only on the document, so two events for the same document
     * are equal.
     */
    class DocumentUploaded(val document: Document) : BaseViewModel.Event {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DocumentUploaded) return false

            if (document != other.document) return false

            return true
        }

        override fun hashCode(): Int {
            return document.hashCode()
        }

        override fun toString(): String {
            return "DocumentUploaded(document=$document)"
        }

    }

    /**
     * Carries the preset that was current when the view state was built.
     */
    data class ShowMoreExamplesIntent(val preset: PoaPreset?) : BaseViewModel.Intent {}
    data class RemoveDoc(val index: Int) : BaseViewModel.Intent

    /**
     * The icon fields hold image names from the common icon set. The item lists may be empty.
     */
    data class ShowMoreExamplesEvent(
        val weAcceptTitle: CharSequence?,
        val weAcceptIcon: String?,
        val weAcceptItems: List<Item>?,

        val weDontAcceptTitle: CharSequence?,
        val weDontAcceptIcon: String?,
        val weDontAcceptItems: List<Item>?,

        val closeButton: CharSequence?,
    ) : BaseViewModel.Event {
        data class Item(
            val title: CharSequence? = null,
            val validMonth: CharSequence? = null,
            val text: CharSequence? = null,
        )
    }

    /**
     * A sealed hierarchy with a single subtype: the upload screen.
     */
    sealed class ViewState : BaseViewModel.ViewState.Content() {
        data class DocUploadViewState(
            val title: CharSequence?,
            val subtitle: CharSequence?,
            val file1: FileState?,
            val file2: FileState?,

            val primaryButtonTitle: CharSequence?,
            val primaryButtonEnabled: Boolean,

            val examplesButtonTitle: CharSequence?,
            val examplesButtonEnabled: Boolean,

            val exampleButtonAction: BaseViewModel.Intent?,

            val exampleTitle: CharSequence?,
            val exampleText: List<CharSequence>?,

            val documentLabel: CharSequence?,
            val optionalDocumentLabel: CharSequence?,

            val addFile: CharSequence?,
            val optionalAddFile: CharSequence?,
            val optionalSuffix: CharSequence?,
            val fileFormats: CharSequence?,

            val uploading: CharSequence?,
            val processing: CharSequence?,
        ) : SNSProofOfAddressViewModelV2.ViewState() {
            /**
             * A null doc means the slot is empty. isOptional is true only for the second slot.
             */
            data class FileState(
                val doc: DocumentItem?,
                val isEnabled: Boolean,
                val isOptional: Boolean,
                val isClickable: Boolean,
            )
        }
    }

    enum class Step {
        DOC_UPLOAD
    }

    /**
     * Matches files by File equality and stores the total rotation, not an increment.
     */
    override fun onImageRotated(
        file: File,
        totalRotated: Int,
    ) {
        logger.d(TAG, "onImageRotationChanged, $totalRotated, $file")

        documentsState.update { docs ->
            docs?.map { doc ->
                if (doc.file == file)
                    doc.copy(
                        rotatedDegrees = totalRotated,
                    ) else doc
            }
        }
    }

    /**
     * Returns null when the preset or the config is missing. Unlike buildExamples, every document
     * type is listed, and the full valid-month template is used. An item is still added when its
     * title key is missing, with a null title.
     */
    private suspend fun buildMoreExamplesEvent(preset: PoaPreset?): ShowMoreExamplesEvent? {
        logger.d(TAG, "buildMoreExamplesEvent, preset = $preset")

        preset ?: return null

        val config =
            dynamicRepository.getConfig().data ?: return null

        val acceptItems = mutableListOf<ShowMoreExamplesEvent.Item>()
        val dontAcceptItems = mutableListOf<ShowMoreExamplesEvent.Item>()

        val poaValidMonthsTemplate = getString("sns_poa_instructions_validMonth")

        if (preset.poiAsPoa?.value == true) {
            val title = config.findString("POA.documentTypes.poiAsPoa.title")
            if (title != null) {
                acceptItems.add(ShowMoreExamplesEvent.Item(title = title))
            }
        }

        preset.documentTypes?.forEach { documentType ->
            val title = String.format(
                "POA.documentTypes.%s.title",
                documentType.type
            )

            // Format example title with poa valid months
            val poaValidMonthsFormatted = poaValidMonthsTemplate?.replace(
                VALID_MONTHS_PLACEHOLDER,
                documentType.validMonths?.toInt()?.toString().orEmpty()
            )

            // Get document types list for an example
            val exampleSubTypes =
                buildDocumentNames(document = documentType, config = config).joinToString(", ")

            acceptItems.add(
                ShowMoreExamplesEvent.Item(
                    title = config.findString(title),
                    validMonth = poaValidMonthsFormatted,
                    text = exampleSubTypes,
                )
            )
        }

        // The rejected list comes from a single string, and each newline-separated line becomes
        // one item.
        getString("sns_poa_instructions_weDontAcceptList")?.split("\n")
            ?.forEach { example ->
                dontAcceptItems.add(ShowMoreExamplesEvent.Item(title = example))
            }

        return ShowMoreExamplesEvent(
            weAcceptTitle = getString("sns_poa_instructions_weAccept"),
            weAcceptIcon = SNSIconHandler.SNSCommonIcons.SUCCESS_FILLED.imageName,
            weAcceptItems = acceptItems,
            weDontAcceptTitle = getString("sns_poa_instructions_weDontAccept"),
            weDontAcceptIcon = SNSIconHandler.SNSCommonIcons.FAILURE_FILLED.imageName,
            weDontAcceptItems = dontAcceptItems,
            closeButton = getString("sns_alert_action_dismiss")
        )
    }

    /**
     * With no subtypes, the label key is preferred over the title key. With subtypes, each subtype
     * key is looked up and missing ones are skipped. An empty result makes the item's text an
     * empty string.
     */
    private fun buildDocumentNames(document: PoaDocumentType, config: ConfigModel) : List<String> {
        val documentType = document.type
        val result = mutableListOf<String>()

        if (document.subTypes.isNullOrEmpty()) {
            val title = config
                .findString("POA.documentTypes.${documentType}.label")
                ?: config.findString("POA.documentTypes.${documentType}.title")

            if (title != null)
                result.add(title)
        } else {
            document.subTypes?.forEach { subType ->
                config
                    .findString("POA.documentTypes.${documentType}.subType.${subType}")
                    ?.let { name ->
                        result.add(name)
                    }
            }
        }

        return result;
    }

    companion object {

        private const val TAG = "SNSPoaViewModelV2"

        /**
         * Replaced in both the short template and the full valid-month template.
         */
        private const val VALID_MONTHS_PLACEHOLDER = "{poaValidMonths}"

    }

}
