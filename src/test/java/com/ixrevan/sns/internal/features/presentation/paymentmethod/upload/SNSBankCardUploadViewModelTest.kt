/*
 * Drives SNSBankCardUploadViewModel for a two-photo bank card step against SnsTestBackend. The
 * backend answers both the document upload and the document-set call with empty JSON. Picked files
 * fill the first slot, then the second. The primary button stays SHOW_SELECTOR until both slots
 * are filled and then becomes UPLOAD_DOCS. Upload sends one documents request per photo, followed
 * by one document-set request, and then emits DocumentUploaded.
 */
package com.ixrevan.sns.internal.features.presentation.paymentmethod.upload

import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.model.common.DocumentType
import com.ixrevan.sns.internal.features.data.model.common.PhotosAmount
import com.ixrevan.sns.internal.features.data.network.SnsTestBackend
import com.ixrevan.sns.internal.features.data.network.awaitMain
import com.ixrevan.sns.internal.features.data.network.recordEvents
import com.ixrevan.sns.internal.features.data.repository.common.SdkStateRepository
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepositoryImpl
import com.ixrevan.sns.internal.features.data.repository.extensions.RepositoryExtensions
import com.ixrevan.sns.internal.features.domain.DocumentUploader
import com.ixrevan.sns.internal.features.domain.documents.DefaultKeyResolver
import com.ixrevan.sns.internal.features.domain.utils.LoggerFactory
import com.ixrevan.sns.internal.features.presentation.common.FilesPicked
import com.ixrevan.sns.internal.features.presentation.common.UploadClicked
import com.ixrevan.sns.internal.features.presentation.poa.photo
import com.ixrevan.sns.internal.features.presentation.utils.PhotoPreviewPresenter
import com.ixrevan.sns.internal.features.presentation.paymentmethod.upload.SNSBankCardUploadViewModel.SNSBankCardUploadViewState.DocUpload.ButtonState.Action
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SNSBankCardUploadViewModelTest {
    private val backend = SnsTestBackend().start().apply {
        // With PhotosAmount.TWO, the subtitle comes from the two-files string.
        strings = JSONObject(mapOf("sns_paymentmethods_upload_bankCard_subtitle_two_files" to "Both sides"))
        handlers["POST applicant/documents"] = { json(JSONObject()) }
        handlers["POST applicant/docSets"] = { json(JSONObject()) }
    }

    @After
    fun tearDown() = backend.close()

    private val document = Document(DocumentType("PAYMENT_METHODS"))
    /**
     * PhotosAmount.TWO is what makes the second slot required.
     */
    private val vm = SNSBankCardUploadViewModel(document, PhotosAmount.TWO, SdkStateRepository(), DynamicRepositoryImpl(CoroutineScope(Dispatchers.IO)),
        PhotoPreviewPresenter("PAYMENT_METHODS"), DefaultKeyResolver(), DocumentUploader(), RepositoryExtensions(), LoggerFactory())

    /**
     * Waits for a DocUpload view state that satisfies check, so each step sees the state produced
     * by the previous event.
     */
    private fun state(check: (SNSBankCardUploadViewModel.SNSBankCardUploadViewState.DocUpload) -> Boolean) =
        awaitMain { (vm.viewState.value as? SNSBankCardUploadViewModel.SNSBankCardUploadViewState.DocUpload)?.takeIf(check) }

    @Test
    fun twoPhotosAreNeededThenBothUploadAndTheSetIsSent() {
        val events = vm.recordEvents()
        assertEquals("Both sides", state { true }.subtitle)
        vm.onEvent(FilesPicked(listOf(photo("front.jpg"))))
        val one = state { it.fileChooser.file1?.doc != null }
        // With one photo, the button still asks for another file.
        assertEquals(Action.SHOW_SELECTOR, one.primaryButton.action)
        // The second slot is required for two photos, not optional.
        assertEquals(false, one.fileChooser.file2!!.isOptional)

        vm.onEvent(FilesPicked(listOf(photo("back.jpg"))))
        assertEquals(Action.UPLOAD_DOCS, state { it.fileChooser.file2?.doc != null }.primaryButton.action)
        vm.onEvent(UploadClicked)
        assertEquals(SNSBankCardUploadViewModel.DocumentUploaded(document), awaitMain { events.lastOrNull() as? SNSBankCardUploadViewModel.DocumentUploaded })
        // Each of the two photos is posted separately.
        assertEquals(2, backend.calls.count { it == "POST applicant/documents" })
        // The document set is sent with the type "bankCard" after the photo uploads.
        assertEquals("{\"type\":\"bankCard\"}", backend.bodies["POST applicant/docSets"])

        // Removing the document at index 0 leaves the second slot empty.
        vm.onEvent(SNSBankCardUploadViewModel.RemoveDoc(0))
        state { it.fileChooser.file2?.doc == null }
    }
}
