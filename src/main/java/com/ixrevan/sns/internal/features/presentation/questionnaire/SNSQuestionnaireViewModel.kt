/*
 * A view model that drives a paged questionnaire form. It loads the questionnaire setup, builds
 * pages from it, keeps the applicant's answers and uploads or deletes file attachments. It also
 * submits the answers on each continue. Its state (step, page index, answers, country, pending
 * field and form view state) is kept in the SavedStateHandle through SavedStateDelegate. Control
 * moves through Step: buildViewStateFlow combines stepFlow, questionnaireFlow and formStateFlow.
 * INIT runs loadPages, which sets CHANGE_PAGE; refreshCurrentPage then sets PAGE, and
 * skipEmptyPage moves past pages with no visible items. A continue submits first, then either
 * moves to the next page or finishes after the last one.
 */
package com.ixrevan.sns.internal.features.presentation.questionnaire

import android.content.Context
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixrevan.sns.core.data.model.SNSGeneralException
import com.ixrevan.sns.core.presentation.base.BaseViewModel
import com.ixrevan.sns.internal.core.common.AppInfo
import com.ixrevan.sns.internal.core.common.toMimeTypeArray
import com.ixrevan.sns.internal.core.presentation.form.FieldId
import com.ixrevan.sns.internal.core.presentation.form.FormDataProvider
import com.ixrevan.sns.internal.core.presentation.form.HostViewModel
import com.ixrevan.sns.internal.core.presentation.form.markDeleting
import com.ixrevan.sns.internal.core.presentation.form.markLoading
import com.ixrevan.sns.internal.core.presentation.form.unmarkLoading
import com.ixrevan.sns.internal.core.presentation.form.withItemValue
import com.ixrevan.sns.internal.core.presentation.form.withItemValues
import com.ixrevan.sns.internal.core.presentation.form.withReviewItems
import com.ixrevan.sns.internal.core.presentation.form.model.FormItem
import com.ixrevan.sns.internal.core.presentation.form.model.FormItemsContext
import com.ixrevan.sns.internal.core.presentation.form.model.FormVisibility
import com.ixrevan.sns.internal.core.presentation.form.model.toFieldId
import com.ixrevan.sns.internal.core.presentation.screen.base.SavedStateDelegate
import com.ixrevan.sns.internal.features.data.model.common.AppError
import com.ixrevan.sns.internal.features.data.model.common.Applicant
import com.ixrevan.sns.internal.features.data.model.common.CaptureResult
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.model.common.DocumentType
import com.ixrevan.sns.internal.features.data.model.common.Questionnaire
import com.ixrevan.sns.internal.features.data.model.common.ReviewAnswerType
import com.ixrevan.sns.internal.features.data.model.common.UseCaseResult
import com.ixrevan.sns.internal.features.data.model.common.remote.response.isArbitraryDoc
import com.ixrevan.sns.internal.features.data.repository.applicant.ApplicantRepository
import com.ixrevan.sns.internal.features.data.repository.applicant.resolveFileName
import com.ixrevan.sns.internal.features.data.repository.applicant.resolveFileNames
import com.ixrevan.sns.internal.features.data.repository.common.SdkStateProvider
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import com.ixrevan.sns.internal.features.data.utils.buildQuestionnairePages
import com.ixrevan.sns.internal.features.data.utils.getItemValue
import com.ixrevan.sns.internal.features.data.utils.getItemValues
import com.ixrevan.sns.internal.features.data.utils.putSection
import com.ixrevan.sns.internal.features.data.utils.putValue
import com.ixrevan.sns.internal.features.data.utils.putValues
import com.ixrevan.sns.internal.features.domain.BaseUploadUseCase
import com.ixrevan.sns.internal.features.domain.DeleteFilesUseCase
import com.ixrevan.sns.internal.features.domain.GetCountriesUseCase
import com.ixrevan.sns.internal.features.domain.QuestionnaireConfigUseCase
import com.ixrevan.sns.internal.features.domain.SubmitQuestionnaireUseCase
import com.ixrevan.sns.internal.features.domain.UploadDocumentsUseCase
import com.ixrevan.sns.internal.features.domain.documents.DocumentCaptureParams
import com.ixrevan.sns.internal.features.domain.documents.GalleryParams
import com.ixrevan.sns.internal.features.domain.utils.FeatureLogger
import com.ixrevan.sns.internal.features.presentation.camera.photo.document.DocCapture
import com.ixrevan.sns.internal.log.SdkLogger
import com.ixrevan.sns.internal.log.getLogTag
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * As a HostViewModel it hands the form UI formViewState and formDataProvider. The UI reports edits
 * back through onFormItemChanged, onFormItemUpload and onFormItemFileRemoved.
 */
internal class SNSQuestionnaireViewModel(
    savedStateHandle: SavedStateHandle,
    private val logger: FeatureLogger,
    private val countriesUseCase: GetCountriesUseCase,
    private val configUseCase: QuestionnaireConfigUseCase,
    private val submitUseCase: SubmitQuestionnaireUseCase,
    private val uploadUseCase: UploadDocumentsUseCase,
    private val deleteFileUseCase: DeleteFilesUseCase,
    base: SdkStateProvider,
    private val applicantRepository: ApplicantRepository,
    private val dynamicRepository: DynamicRepository,
) : BaseViewModel(base, dynamicRepository), HostViewModel {

    /**
     * Falls back to DOC_TYPE_UNKNOWN when the argument is absent. It is used as the error tag, the
     * upload document type and the key for finding review results.
     */
    private val documentType: String =
        savedStateHandle.get<String>(ARG_DOC_SET_TYPE) ?: DOC_TYPE_UNKNOWN

    /**
     * stepFlow below reads the same key, KEY_STEP, with the current step as its initial value.
     */
    private var step: Step by SavedStateDelegate(savedStateHandle, KEY_STEP, Step.INIT)
    private val stepFlow: StateFlow<Step> = savedStateHandle.getStateFlow(KEY_STEP, step)

    /**
     * Index into currentPages. loadPages resets it to 0, and onContinue and goBack move it by one.
     */
    private var currentPageIndex: Int by SavedStateDelegate(savedStateHandle, KEY_PAGE_INDEX, 0)
    /**
     * Holds the answers. It is always replaced by a modified copy, so each change goes through the
     * delegate's setter.
     */
    private var currentQuestionnaire: Questionnaire by SavedStateDelegate(
        savedStateHandle,
        KEY_CURRENT_QUESTIONNAIRE,
        Questionnaire()
    )
    /**
     * Set from the countries result in loadPages. It is passed on to camera, gallery and upload
     * requests.
     */
    private var currentCountryKey: String? by SavedStateDelegate<String?>(savedStateHandle, KEY_CURRENT_COUNTRY, null)
    /**
     * Remembers which field opened the camera or gallery, so onCameraResult knows where to put the
     * file. It is cleared once a result is taken.
     */
    private var pendingCameraFieldId: FieldId? by SavedStateDelegate<FieldId?>(
        savedStateHandle,
        KEY_PENDING_CAMERA_FIELD_ID,
        null
    )

    /**
     * Passes the raw argument, which may be null, rather than the documentType fallback. The
     * config call runs on IO and is started lazily with null as the first value. On error it logs
     * and raises the error, and no further value is emitted, so the value stays null and the
     * combine lambda never runs a step.
     */
    private val questionnaireFlow: StateFlow<QuestionnaireConfigUseCase.Data?> =
        flow { emit(savedStateHandle.get<String>(ARG_DOC_SET_TYPE)) }
            .map { configUseCase.invoke(it) }
            .catch { error ->
                SdkLogger.e(getLogTag(this), error.message ?: "", error)
                throwError(error, documentType)
            }
            .flowOn(Dispatchers.IO)
            .stateIn(viewModelScope, SharingStarted.Lazily, null)

    /**
     * Holds pages, screenIndex, mime types and validation strings. formViewState observes the same
     * saved-state key.
     */
    private var _formViewState: HostViewModel.FormViewState by SavedStateDelegate(
        savedStateHandle,
        KEY_FORM_VIEW_STATE,
        HostViewModel.FormViewState.empty()
    )
    override val formViewState: StateFlow<HostViewModel.FormViewState> =
        savedStateHandle.getStateFlow(KEY_FORM_VIEW_STATE, _formViewState)

    /**
     * Answers are read straight from currentQuestionnaire. This is what FormVisibility.evaluate
     * sees and what upload and delete merge file ids against.
     */
    override val formDataProvider = object : FormDataProvider {
        override fun getValue(sectionId: String, itemId: String): String? {
            return currentQuestionnaire.getItemValue(sectionId, itemId)
        }

        override fun getValues(sectionId: String, itemId: String): List<String>? {
            return currentQuestionnaire.getItemValues(sectionId, itemId)
        }
    }

    // Tells whether the continue button is enabled.
    private val formStateFlow: Flow<Boolean> = formViewState
        .map { it.pages.isNotEmpty() }
        .distinctUntilChanged()

    /**
     * Turns a file id into a display name. Until the init coroutine assigns the repository's
     * resolver, it returns null for every id.
     */
    private var resultCallback: (String?) -> String? = { null }

    /**
     * The latest background submit. submitQuestionnaireAsync cancels it before starting a new one,
     * so only the newest one keeps running.
     */
    private var collectJob: Job? = null

    private val currentPages: List<HostViewModel.FormPage>
        get() = _formViewState.pages

    /**
     * Items of every page, not just the current one. Lookups and visibility therefore span the
     * whole questionnaire.
     */
    private val formItems: List<FormItem>
        get() = currentPages.flatMap { it.items }

    init {
        viewModelScope.launch {
            resultCallback = applicantRepository.getFileNameResolver()
        }
    }

    override fun onFilesPicked(context: Context, fieldId: FieldId, uris: List<Uri>) {}

    /**
     * A Fatal error closes the screen when cancelled; every other error goes to the base handling.
     */
    override fun onErrorCancelled(error: AppError) {
        when (error) {
            is AppError.Fatal -> {
                finish()
            }

            else -> {
                super.onErrorCancelled(error)
            }
        }
    }

    /**
     * Submits with errors shown. If the submit fails, the page index stays where it is. With 3
     * pages, lastIndex is 2: index 1 becomes 2 and triggers CHANGE_PAGE, while index 2 finishes
     * the flow.
     */
    private fun onContinue() {
        showProgress(true)
        viewModelScope.launch {
            val submitted = submitQuestionnaire()
            showProgress(false)
            if (!submitted) return@launch
            if (currentPageIndex < currentPages.lastIndex) {
                currentPageIndex += 1
                step = Step.CHANGE_PAGE
            } else {
                finish()
            }
        }
    }

    /**
     * On the first page, back cancels the whole flow. Otherwise the index is decremented first, so
     * from index 2 the new index is 1, and CHANGE_PAGE prepares that page.
     */
    private fun goBack() {
        if (currentPageIndex <= 0) {
            finish(AppInfo.Cancelled)
            return
        }
        val newPageIndex = --currentPageIndex
        step = Step.CHANGE_PAGE
        logger.d(TAG, "Showing previous page: $newPageIndex")
    }

    /**
     * An index outside the pages, including when there are no pages at all, is reported as an
     * empty questionnaire. Otherwise the page's sections are registered in the answers, and the
     * step becomes PAGE so the page is shown.
     */
    private fun refreshCurrentPage() {
        val page = currentPages.getOrNull(currentPageIndex)
        if (page == null) {
            throwError(IllegalStateException("Empty questionnaire"), documentType)
            return
        }
        setCurrentPage(page)
        step = Step.PAGE
    }

    /**
     * screenIndex is the page last actually shown. If it equals currentPageIndex, nothing changed.
     * Otherwise the comparison gives the direction of travel, and visibility is worked out over
     * all items using the current answers.
     */
    private fun skipEmptyPage() {
        val shownIndex = _formViewState.screenIndex
        val pageIndex = currentPageIndex
        if (shownIndex == pageIndex) return
        val forward = shownIndex < pageIndex
        val formState = FormVisibility.evaluate(formItems, formDataProvider)
        // The check `!= true` also treats a missing page as empty. Example: with screenIndex 1 and
        // index 2, if page 2 has only hidden items, onContinue submits and moves on to index 3.
        // Going backwards calls goBack instead.
        if (currentPages.getOrNull(pageIndex)?.items?.any { !isItemHidden(formState, it) } != true) {
            logger.e(TAG, "Empty page: $pageIndex")

            if (forward) onContinue() else goBack()
        } else {
            // Records that this page is now the shown one, so the next PAGE evaluation for the
            // same index does nothing.
            _formViewState = _formViewState.copy(screenIndex = currentPageIndex)
        }
    }

    /**
     * A silent submit after file changes: errors are logged but not shown.
     */
    private fun submitQuestionnaireAsync() {
        collectJob?.cancel()
        collectJob = viewModelScope.launch {
            submitQuestionnaire(false)
        }
    }

    /**
     * The field id is stored before the event fires, so the result can be matched to it later. The
     * request asks for a photo in manual mode, with an unknown document type and the current
     * country.
     */
    private fun openCamera(formItem: FormItem) {
        pendingCameraFieldId = formItem.toFieldId()

        val document = Document(DocumentType(DOC_TYPE_UNKNOWN), null)
        val key = currentCountryKey
        val cameraParams = DocumentCaptureParams(
            false,
            document,
            emptyList(),
            false,
            isVideo = false,
            preferredMode = DocCapture.PreferredMode.MANUAL,
            overlay = null,
            countryKey = key,
        )

        fireEvent(ShowCameraEvent(cameraParams))
    }

    /**
     * Mime types come from the strings set in buildViewStateFlow. With none, an empty array is
     * passed.
     */
    private fun openGallery(formItem: FormItem) {
        pendingCameraFieldId = formItem.toFieldId()

        val filter = GalleryParams(
            type = DocumentType(documentType),
            country = currentCountryKey,
            mimeTypes = _formViewState.mimeTypes?.toMimeTypeArray() ?: arrayOf()
        )

        fireEvent(ShowGalleryEvent(filter))
    }

    /**
     * Returns the first item on any page with the same section and item id, or null.
     */
    private fun findFormItem(id: FieldId): FormItem? = formItems.find {
        it.sectionId == id.sectionId && it.itemId == id.itemId
    }

    /**
     * Sections are hidden by section id. Other items are matched on section id together with their
     * field id.
     */
    private fun isItemHidden(formState: FormVisibility.State, item: FormItem): Boolean {
        if (item is FormItem.Section) {
            return formState.hiddenSections.contains(item.sectionId)
        }
        return formState.hiddenFields.any { it.sectionId == item.sectionId && it.itemId == item.field.id }
    }

    /**
     * Passing null as itemValue is how a single attachment is cleared after deletion.
     */
    override fun onFormItemChanged(item: FormItem, itemValue: String?) {
        currentQuestionnaire = currentQuestionnaire.copy().putValue(item.sectionId, item.field.id, itemValue)
    }

    /**
     * The item is marked as deleting before the request. After the request it is marked loading
     * and then unmarked. If the delete fails, the result holds no ids: the loading mark is removed
     * and the answers stay as they were.
     */
    override fun onFormItemFileRemoved(item: FormItem, itemValue: String) {
        val fieldId = item.toFieldId()
        setCurrentPages(currentPages.markDeleting(fieldId, itemValue))

        viewModelScope.launch {
            val result = deleteFileUseCase
                .invoke(listOf(itemValue))
                .onFailure {
                    logger.e(TAG, "Failed to delete file with id: $itemValue")
                }
            setCurrentPages(currentPages.markLoading(fieldId, itemValue))
            val fileIds = result.getOrNull()
                ?: return@launch setCurrentPages(currentPages.unmarkLoading(fieldId, itemValue))

            setCurrentPages(currentPages.unmarkLoading(fieldId, itemValue))

            when (item) {
                is FormItem.FileAttachment -> {
                    onFormItemChanged(item, null)
                    setCurrentPages(currentPages.withItemValue(fieldId, null as String?, null as String?))
                }

                is FormItem.FileAttachments -> {
                    val existingIds = formDataProvider.getValues(
                        item.sectionId, item.itemId
                    ) ?: emptyList()

                    // The returned ids are removed from the stored ones. Example: stored [a, b, c]
                    // and returned [b] give [a, c]. An empty returned list leaves the stored ids
                    // unchanged.
                    val newValues = if (fileIds.isEmpty()) {
                        existingIds
                    } else {
                        existingIds.filter { it !in fileIds }
                    }

                    onFormItemUpload(item, newValues)
                    setCurrentPages(
                        currentPages.withItemValues(fieldId, newValues, resolveFileNames(resultCallback, newValues))
                    )
                }

                else -> {}
            }
            // Runs after every successful delete, for any item type.
            submitQuestionnaireAsync()
        }
    }

    /**
     * Returns null when the field is not found, and onCameraResult then drops the result.
     * Otherwise the label depends on whether the field is an arbitrary document.
     */
    private fun getFileCategory(id: FieldId): String? {
        val field = findFormItem(id)?.field ?: return null
        return if (field.isArbitraryDoc()) "ARBITRARY_DOC" else "FILE_ATTACHMENT"
    }

    /**
     * Every change to pages goes through here, so the whole form view state is stored again each
     * time.
     */
    private fun setCurrentPages(pages: List<HostViewModel.FormPage>) {
        _formViewState = _formViewState.copy(pages = pages)
    }

    /**
     * If the config, applicant or countries call fails, the error is raised and the method returns
     * without changing step. The step then stays INIT.
     */
    private suspend fun loadPages(
        questionnaireData: QuestionnaireConfigUseCase.Data,
        strings: DynamicRepository.DynamicStrings,
    ) {
        val tag = documentType

        val configuration = dynamicRepository.getConfig().dataOrNull() ?: run {
            throwError(IllegalStateException("failed to load config"), documentType)
            return
        }

        val applicant = dynamicRepository.getApplicant(true).dataOrNull() ?: run {
            throwError(IllegalStateException("failed to load applicant"), documentType)
            return
        }
        // The doc set's restrictCountries flag, or false if there is no doc set, is what gets
        // passed to the countries use case.
        val isDesktop = applicant.findDocSet(DocumentType.fromValue(tag))?.restrictCountries ?: false
        val countriesResult = countriesUseCase.invoke(isDesktop)
        val countries = countriesResult.getOrNull()
            ?: run {
                // A failure that is not an Exception, or no failure at all, is replaced by
                // SNSGeneralException.
                throwError(
                    countriesResult.exceptionOrNull() as? Exception ?: SNSGeneralException("countries missing"),
                    documentType,
                )
                return
            }

        // Store current country
        currentCountryKey = countries.countryKey

        val formContext = FormItemsContext(configuration.settings, countries)
        val questionnaireId = questionnaireData.questionnaireId
        val applicantData = questionnaireData.applicantData
        val pages = buildQuestionnairePages(
            questionnaireData.questionnaireConfig,
            formContext,
            applicantData,
            strings.values,
            resultCallback,
        )

        logger.d(TAG, "Loaded pages: $pages")

        // Review comments from rejected answers are added to the built pages before they are
        // stored.
        setCurrentPages(pages.withReviewItems(getDocumentResults(applicant)))
        currentPageIndex = 0

        // Saved answers for the same questionnaire id are resumed. Otherwise a new, empty
        // questionnaire with that id is started. Either way CHANGE_PAGE then shows page 0.
        val existingQuestionnaire = applicantData.questionnaires?.firstOrNull { it.id == questionnaireId }
        if (existingQuestionnaire != null) {
            currentQuestionnaire = existingQuestionnaire
            step = Step.CHANGE_PAGE
            return
        }

        currentQuestionnaire = Questionnaire(id = questionnaireId)
        step = Step.CHANGE_PAGE
    }

    /**
     * A back press is handled as goBack and reported as not consumed by returning false.
     */
    override fun onError(reason: AppInfo): Boolean {
        return when (reason) {
            AppInfo.BackPressed -> goBack().let { false }
            else -> super.onError(reason)
        }
    }

    /**
     * Replaces the whole list of file ids for the field; it does not append to it.
     */
    override fun onFormItemUpload(item: FormItem, fileIds: List<String>) {
        currentQuestionnaire = currentQuestionnaire.copy().putValues(item.sectionId, item.field.id, fileIds)
    }

    /**
     * Events of this screen are handled here. All other events go to the base class.
     */
    override fun onEvent(event: BaseViewModel.Event) {
        when (event) {
            is ViewEvent -> {
                when (event) {
                    ViewEvent.Continue -> onContinue()
                    is ViewEvent.OnOpenGallery -> openGallery(event.formItem)
                    is ViewEvent.OnOpenCamera -> openCamera(event.formItem)
                    is ViewEvent.OnDocumentResult -> onCameraResult(event.result)
                }
            }

            else -> {
                super.onEvent(event)
            }
        }
    }

    /**
     * A result with no pending field is ignored. The field is cleared before the upload, so the
     * same pending field is not filled twice.
     */
    private fun onCameraResult(result: CaptureResult) {
        logger
            .d(TAG, "Got result from camera: $pendingCameraFieldId, result: $result")
        val id = pendingCameraFieldId ?: return

        pendingCameraFieldId = null

        val category = getFileCategory(id) ?: return
        uploadFiles(id, listOf(result.copy(category = category)))
    }

    /**
     * Returns whether the submit worked. With no questionnaire id, which happens before loadPages
     * sets one, it returns false without making a request.
     */
    private suspend fun submitQuestionnaire(showError: Boolean = true): Boolean {
        val items = currentQuestionnaire
        logger.d(TAG, "Submitting questionnaire $items")
        if (items.id == null) {
            logger.e(TAG, "Nothing to send, questionnaire id == null.\n$currentQuestionnaire")
            return false
        }
        // The submit runs on IO and the caller resumes on its own context. A null value counts as
        // failure even when there is no exception, and then an Error is made for logging.
        val response = withContext(Dispatchers.IO) {
            submitUseCase.invoke(applicantRepository, items)
        }
        if (response.getOrNull() == null) {
            val exception = response.exceptionOrNull() ?: Error("Failed to submit questionnaire")
            logger.logException(TAG, exception)

            if (showError) {
                throwError(exception, documentType)
            }
            return false
        }

        return true
    }

    /**
     * The field is marked loading for the whole upload. The upload carries the document type and
     * the current country.
     */
    private fun uploadFiles(id: FieldId, results: List<CaptureResult>) {
        val document = Document(DocumentType(documentType), null)
        viewModelScope.launch {
            setCurrentPages(currentPages.markLoading(id))

            val result = uploadUseCase.invoke(
                UploadDocumentsUseCase.Params(document, currentCountryKey, results)
            )
            when {
                result.isSuccess -> {
                    @Suppress("UNCHECKED_CAST")
                    val uploadedFiles = ((result as UseCaseResult.Success<*>).value as List<BaseUploadUseCase.UploadResult>)
                        .mapNotNull { it.remoteFile }
                    // If the upload succeeded but returned no remote file, the answers are left
                    // untouched and only the loading mark is removed.
                    if (uploadedFiles.isEmpty()) {
                        setCurrentPages(currentPages.unmarkLoading(id))
                        return@launch
                    }
                    val item = findFormItem(id)
                    if (item is FormItem.FileAttachment) {
                        // A single attachment takes the first non-null file id.
                        val fileId = uploadedFiles.firstNotNullOfOrNull { it.fileId }
                        onFormItemChanged(item, fileId)
                        setCurrentPages(
                            currentPages.withItemValue(id, fileId, resolveFileName(resultCallback, fileId))
                        )
                    } else if (item is FormItem.FileAttachments) {
                        val existingValues =
                            formDataProvider.getValues(item.sectionId, item.itemId) ?: emptyList()
                        // New ids are placed before the stored ones. Example: stored [a] and
                        // uploaded [x] give [x, a].
                        val newValues = uploadedFiles.mapNotNull { it.fileId } + existingValues
                        onFormItemUpload(item, newValues)
                        setCurrentPages(
                            currentPages.withItemValues(id, newValues, resolveFileNames(resultCallback, newValues))
                        )
                    }
                    // The loading mark is removed and a silent submit runs even when the field was
                    // not found or is of another type.
                    setCurrentPages(currentPages.unmarkLoading(id))
                    submitQuestionnaireAsync()
                }

                result.isFailure -> {
                    val exception = (result as UseCaseResult.Failure<*>).error as Exception
                    logger.e(TAG, "Error sending file", exception)

                    // The error is raised before the loading mark is removed.
                    throwError(exception, documentType)
                    setCurrentPages(currentPages.unmarkLoading(id))
                }
            }
        }
    }

    /**
     * An entry is put into the answers for each section on the page. The work is done on a copy
     * that is assigned once at the end.
     */
    private fun setCurrentPage(page: HostViewModel.FormPage) {
        val questionnaire = currentQuestionnaire.copy()
        for (item in page.items) {
            if (item is FormItem.Section) {
                questionnaire.putSection(item.sectionId)
            }
        }
        currentQuestionnaire = questionnaire
    }

    /**
     * Uses the first document whose type value equals documentType. It keeps only items with a Red
     * answer and turns each into a ReviewComment keyed by the item key as a string. A missing
     * document or result gives an empty list.
     */
    private fun getDocumentResults(applicant: Applicant): List<FormItem> {
        val documentResults = applicant.documentsInfo.documents
            .firstOrNull { it.type.value == documentType }?.result?.items ?: mapOf()

        return documentResults
            .filter { it.value.answer == ReviewAnswerType.Red }
            .mapTo(mutableListOf()) { FormItem.ReviewComment(it.key.toString(), it.value.comment) }
    }

    /**
     * Without strings the error is raised and an empty flow is returned, so no step ever runs.
     */
    override fun buildViewStateFlow(initialState: BaseViewModel.State): Flow<ViewState> {
        val strings = initialState.strings ?: run {
            logger.e(TAG, "buildViewStateFlow: no strings or config")
            throwError(IllegalStateException("Empty strings"), documentType)
            return emptyFlow()
        }

        // A blank or missing mime-type string is stored as null, so the gallery falls back to an
        // empty filter.
        val mimeTypes = strings.getString("sns_questionnaire_mime_types")
        _formViewState = _formViewState.copy(
            mimeTypes = if (!mimeTypes.isNullOrBlank()) mimeTypes else null,
            validationStrings = HostViewModel.ValidationMessages(
                strings.getString("sns_quiestionnaire_field_isRequired"),
                strings.getString("sns_quiestionnaire_field_isNotValid")
            )
        )

        // Serves as the base for each emitted state, which keeps the button text. The index, page
        // visibility and button state are filled in on every emission.
        val initialViewState = ViewState(
            currentPageIndex = 0,
            showPage = false,
            buttonEnabled = true,
            buttonText = strings.getString("sns_quiestionnaire_action_continue"),
        )

        // Each step change drives the next action of the page flow.
        val combinedFlow = combine(
            stepFlow,
            questionnaireFlow,
            formStateFlow
        ) { currentStep, questionnaireData, buttonEnabled ->
            if (questionnaireData != null) {
                // The lambda runs on every emission from any of the three flows, but a step is
                // only run once the questionnaire data has loaded. The step handlers set step
                // themselves, and that change runs the lambda again.
                when (currentStep) {
                    Step.INIT -> loadPages(questionnaireData, strings)
                    Step.PAGE -> skipEmptyPage()
                    Step.CHANGE_PAGE -> refreshCurrentPage()
                }
            }

            // The page is shown only in the PAGE step. During INIT and CHANGE_PAGE, showPage is
            // false.
            initialViewState.copy(
                currentPageIndex = currentPageIndex,
                showPage = currentStep == Step.PAGE,
                buttonEnabled = buttonEnabled,
            )
        }

        return combinedFlow
    }

    /**
     * Actions sent from the screen; onEvent routes each one.
     */
    sealed interface ViewEvent : BaseViewModel.Event {
        data object Continue : ViewEvent
        data class OnOpenGallery(val formItem: FormItem) : ViewEvent
        data class OnOpenCamera(val formItem: FormItem) : ViewEvent
        data class OnDocumentResult(val result: CaptureResult) : ViewEvent
    }

    /**
     * currentPageIndex is taken from the saved index. buttonEnabled is true once there are any
     * pages.
     */
    data class ViewState(
        val currentPageIndex: Int,
        val showPage: Boolean,
        val buttonEnabled: Boolean,
        val buttonText: CharSequence?,
    ) : BaseViewModel.State.Content()

    /**
     * INIT loads the pages, CHANGE_PAGE prepares the page at currentPageIndex, and PAGE shows it,
     * skipping it if all its items are hidden.
     */
    enum class Step {
        INIT, PAGE, CHANGE_PAGE
    }

    companion object {
        /**
         * Key of the document-set type argument in the SavedStateHandle.
         */
        private const val ARG_DOC_SET_TYPE = "IDDOCSETTYPE"
        private const val DOC_TYPE_UNKNOWN = "TYPE_UNKNOWN"

        /**
         * Keys of the values kept in the SavedStateHandle.
         */
        private const val KEY_STEP = "KEY_STEP"
        private const val KEY_PAGE_INDEX = "KEY_PAGE_INDEX"
        private const val KEY_CURRENT_QUESTIONNAIRE = "KEY_CURRENT_QUESTIONNAIRE"
        private const val KEY_CURRENT_COUNTRY = "KEY_CURRENT_COUNTRY"
        private const val KEY_PENDING_CAMERA_FIELD_ID = "KEY_PENDING_CAMERA_FIELD_ID"
        private const val KEY_FORM_VIEW_STATE = "KEY_FORM_VIEW_STATE"

        private const val TAG = "SNSQuestionnaireViewModel"
    }
}
