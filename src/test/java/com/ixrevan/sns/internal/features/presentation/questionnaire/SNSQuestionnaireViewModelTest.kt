/*
 * Runs the questionnaire view model through a full flow against a local fake backend. The backend
 * is seeded with strings, an applicant whose name answer has a review comment, a three-section
 * questionnaire config, and handlers for countries, files, submit and upload. Each test builds the
 * view model from the real use cases and repositories and waits on the main thread with awaitMain.
 * It then asserts on recorded events, form pages and the request bodies the backend kept. Failures
 * are switched on per path through the backend's failing set to check how errors are handled.
 */
package com.ixrevan.sns.internal.features.presentation.questionnaire

import androidx.lifecycle.SavedStateHandle
import com.ixrevan.sns.core.presentation.base.BaseViewModel
import com.ixrevan.sns.internal.core.common.AppInfo
import com.ixrevan.sns.internal.core.presentation.form.model.FormItem
import com.ixrevan.sns.internal.features.data.model.common.CaptureResult
import com.ixrevan.sns.internal.features.data.network.SnsTestBackend
import com.ixrevan.sns.internal.features.data.network.awaitMain
import com.ixrevan.sns.internal.features.data.network.recordEvents
import com.ixrevan.sns.internal.features.data.repository.applicant.ApplicantRepositoryImpl
import com.ixrevan.sns.internal.features.data.repository.common.SdkStateRepository
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepositoryImpl
import com.ixrevan.sns.internal.features.domain.DeleteFilesUseCase
import com.ixrevan.sns.internal.features.domain.GetCountriesUseCase
import com.ixrevan.sns.internal.features.domain.QuestionnaireConfigUseCase
import com.ixrevan.sns.internal.features.domain.SubmitQuestionnaireUseCase
import com.ixrevan.sns.internal.features.domain.UploadDocumentsUseCase
import com.ixrevan.sns.internal.features.domain.utils.FeatureLogger
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SNSQuestionnaireViewModelTest {
    /**
     * The backend starts while the test instance is built, before vm is declared below, so the
     * view model's first requests already meet these answers.
     */
    private val backend = SnsTestBackend().start().apply {
        strings = JSONObject(mapOf("sns_quiestionnaire_action_continue" to "Next", "q_name" to "Your name"))
        // The review marks the name answer RED with a comment, which the form later shows as a
        // ReviewComment item right after the name field.
        applicant = JSONObject("""{"id":"a1","docSets":[{"type":"QUESTIONNAIRE"}],
            "documents":[{"type":"QUESTIONNAIRE","review":{"name":{"answer":"RED","comment":"Full name, please"}}}]}""")
        handlers["GET resources/countries"] = { json(JSONObject("""{"countryKey":"DE","countries":{"DE":"Germany"}}""")) }
        handlers["GET applicant/files"] = { json(JSONObject().put("f-1", "scan.jpg")) }
        // Section s2 has a condition on the s1 name answer, so it is visible only when that answer
        // is Skip; s3 holds a country item, which the countries handler serves.
        handlers["GET applicant/questionnaire"] = { json(JSONObject("""{"config":{"id":"q1","sections":[
            {"id":"s1","title":"About","items":[{"id":"name","title":"q_name","type":"text","required":true},{"id":"doc","type":"fileAttachment"}]},
            {"id":"s2","condition":"s1.name=Skip","items":[{"id":"why","type":"text"}]},
            {"id":"s3","items":[{"id":"land","type":"country"}]}]}}""")) }
        // The submit handler answers with the body it was sent, so the view model gets back
        // exactly what it posted and the stored body can be compared as text.
        handlers["POST applicant/questionnaires"] = { json(JSONObject(bodies["POST applicant/questionnaires"]!!)) }
        handlers["POST applicant/files"] = { json(JSONObject().put("fileId", "f-1").put("fileName", "scan.jpg")) }
    }

    /**
     * Closes the backend that was started when the test instance was built.
     */
    @After
    fun tearDown() = backend.close()

    /**
     * The saved state names the QUESTIONNAIRE doc set type, the same type the seeded applicant
     * lists in its docSets and documents.
     */
    private val vm = SNSQuestionnaireViewModel(SavedStateHandle(mapOf("IDDOCSETTYPE" to "QUESTIONNAIRE")), FeatureLogger("test"),
        GetCountriesUseCase(), QuestionnaireConfigUseCase(), SubmitQuestionnaireUseCase(), UploadDocumentsUseCase(), DeleteFilesUseCase(),
        SdkStateRepository(), ApplicantRepositoryImpl(), DynamicRepositoryImpl(CoroutineScope(Dispatchers.IO)))

    /**
     * Waits until the view state is a ViewState showing the page at index, and returns that state
     * so callers can read its fields directly.
     */
    private fun shownPage(index: Int) = awaitMain {
        (vm.viewState.value as? SNSQuestionnaireViewModel.ViewState)?.takeIf { it.showPage && it.currentPageIndex == index }
    }

    @Test
    fun pagesAdvanceSkippingHiddenOnesWithAnswersFilesAndReviewComments() {
        val events = vm.recordEvents()
        // The continue key maps to Next in the seeded strings.
        assertEquals("Next", shownPage(0).buttonText)
        val first = vm.formViewState.value.pages[0].items
        // The review comment reuses the field id name, so that id appears twice, after the s1
        // header and before the file item.
        assertEquals(listOf("s1", "name", "name", "doc"), first.map { it.itemId })
        // The config title q_name is a string key, resolved here through the seeded strings.
        assertEquals("Your name", first[1].field.title)
        assertEquals(FormItem.ReviewComment("name", "Full name, please"), first[2])

        // A file for the "doc" field: camera, then upload, then a save in the background.
        vm.onEvent(SNSQuestionnaireViewModel.ViewEvent.OnOpenCamera(first[3]))
        // single() also proves that no other event was recorded before the camera opened.
        assertTrue(events.single() is ShowCameraEvent)
        vm.onEvent(SNSQuestionnaireViewModel.ViewEvent.OnDocumentResult(CaptureResult(File.createTempFile("scan", ".jpg"))))
        // Waits until the file item carries the id returned by the upload handler and has stopped
        // loading.
        awaitMain { (vm.formViewState.value.pages[0].items[3] as FormItem.FileAttachment).takeIf { it.fileId == "f-1" && !it.isLoading } }
        assertEquals("scan.jpg", (vm.formViewState.value.pages[0].items[3] as FormItem.FileAttachment).fileName)
        assertTrue(backend.bodies["POST applicant/files"]!!.contains("FILE_ATTACHMENT"))

        vm.onFormItemChanged(first[1], "Ann")
        vm.onEvent(SNSQuestionnaireViewModel.ViewEvent.Continue)
        // Page s2 shows only for the name "Skip", so it is passed over.
        shownPage(2)
        // Answers are sent as arrays: the uploaded file id and the typed name. The hidden s2 is
        // sent as an empty object, and s3 is not in the body.
        assertEquals("""{"id":"q1","sections":{"s1":{"doc":["f-1"],"name":["Ann"]},"s2":{}}}""", backend.bodies["POST applicant/questionnaires"])

        // Back on page 2 returns false and leads to page 0, again passing over the hidden s2.
        assertEquals(false, vm.onError(AppInfo.BackPressed))
        shownPage(0)
        vm.onError(AppInfo.BackPressed)
        // A second back on the first page ends the flow with a FinishEvent carrying Cancelled.
        assertEquals(BaseViewModel.FinishEvent(AppInfo.Cancelled, null), awaitMain { events.firstOrNull { it is BaseViewModel.FinishEvent } })
    }

    @Test
    fun aFailedSubmitKeepsThePageAndShowsTheError() {
        val events = vm.recordEvents()
        shownPage(0)
        // The failure is switched on only after page 0 has shown, so the loads before it still
        // succeed.
        backend.failing += "applicant/questionnaires"
        vm.onEvent(SNSQuestionnaireViewModel.ViewEvent.Continue)
        awaitMain { events.firstOrNull { it is BaseViewModel.ErrorEvent } }
        // After the error event the index is still 0, so a failed submit does not advance the
        // page.
        assertEquals(0, (vm.viewState.value as SNSQuestionnaireViewModel.ViewState).currentPageIndex)
    }

    /** A failed file delete ends the spinner and keeps the file. */
    @Test
    fun aFailedDeleteKeepsTheFileAndEndsTheSpinner() {
        shownPage(0)
        vm.onEvent(SNSQuestionnaireViewModel.ViewEvent.OnOpenCamera(vm.formViewState.value.pages[0].items[3]))
        vm.onEvent(SNSQuestionnaireViewModel.ViewEvent.OnDocumentResult(CaptureResult(File.createTempFile("scan", ".jpg"))))
        awaitMain { (vm.formViewState.value.pages[0].items[3] as FormItem.FileAttachment).takeIf { it.fileId == "f-1" && !it.isLoading } }
        // Only the delete path fails; the upload before it went through.
        backend.failing += "applicant/files/delete"
        vm.onFormItemFileRemoved(vm.formViewState.value.pages[0].items[3], "f-1")

        // Waits for both the loading flag and the pending deleting marker to clear before checking
        // the item.
        val item = awaitMain { (vm.formViewState.value.pages[0].items[3] as FormItem.FileAttachment).takeIf { !it.isLoading && it.deleting == null } }
        assertEquals("f-1", item.fileId)
        // calls records each request as its method and path, which shows that the delete was
        // tried.
        assertTrue("POST applicant/files/delete" in backend.calls)
    }
}
