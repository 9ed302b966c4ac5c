/*
 * Checks SNSProofOfAddressViewModelV2 against a backend that serves a proof-of-address preset,
 * labels and titles. The preset lists utilityBill and bankStatement with their valid months,
 * allows an ID card as proof of address and lists a credit subtype. The view state shows example
 * text built from that preset. Picked files fill file1, then file2, in the shared
 * DocumentsUploadManager. The documents handler returns a "blurry" warning when the posted body
 * contains "blurry". A file with a warning blocks the next upload and shows an alert instead. The
 * top-level photo helper deletes a temp file and reuses its path as a directory, so every photo
 * gets the exact name asked for.
 */
package com.ixrevan.sns.internal.features.presentation.poa

import android.graphics.Bitmap
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.model.common.DocumentType
import com.ixrevan.sns.internal.features.data.model.common.IdentitySide
import com.ixrevan.sns.internal.features.data.network.SnsTestBackend
import com.ixrevan.sns.internal.features.data.network.awaitMain
import com.ixrevan.sns.internal.features.data.network.recordEvents
import com.ixrevan.sns.internal.features.data.repository.common.SdkStateRepository
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepositoryImpl
import com.ixrevan.sns.internal.features.data.repository.extensions.RepositoryExtensions
import com.ixrevan.sns.internal.features.domain.PoaInteractor
import com.ixrevan.sns.internal.features.domain.documents.DocumentsUseCase
import com.ixrevan.sns.internal.features.domain.documents.UploadStatus
import com.ixrevan.sns.internal.features.domain.utils.FeatureLogger
import com.ixrevan.sns.internal.features.presentation.common.FilesPicked
import com.ixrevan.sns.internal.features.presentation.common.ShowAlertEvent
import com.ixrevan.sns.internal.features.presentation.common.UploadClicked
import com.ixrevan.sns.internal.features.presentation.utils.DocumentsUploadManager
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

/** Makes a small JPEG named [name]. */
fun photo(name: String): File = File(File.createTempFile("poa", "").apply { delete(); mkdirs() }, name).apply {
    // A real 4x4 JPEG is written so the file can be handled as an image.
    outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, it) }
}

@RunWith(RobolectricTestRunner::class)
class SNSProofOfAddressViewModelV2Test {
    private val backend = SnsTestBackend().start().apply {
        strings = JSONObject(mapOf("sns_poa_upload_title" to "Proof of address", "sns_poa_instructions_validMonthShort" to "{poaValidMonths} mo",
            "sns_poa_instructions_weDontAcceptList" to "Mobile bills\nScreenshots", "sns_warning_blurry" to "Too blurry"))
        config = JSONObject().put("values", JSONObject(mapOf("POA.documentTypes.poiAsPoa.title" to "ID card",
            "POA.documentTypes.utilityBill.title" to "Utility bill", "POA.documentTypes.bankStatement.title" to "Bank statement",
            "POA.documentTypes.bankStatement.subType.credit" to "Card statement")))
        handlers["GET applicant/poa/preset"] = { json(JSONObject("""{"allowMultipleFiles":true,"poiAsPoa":true,"documentTypes":[
            {"type":"utilityBill","validMonths":3},{"type":"bankStatement","validMonths":6,"subTypes":["credit"]}]}""")) }
        // The file name becomes part of the posted body, so a photo named "blurry.jpg" draws the
        // warning.
        handlers["POST applicant/documents"] = {
            json(JSONObject().put("warnings", org.json.JSONArray(if ("blurry" in bodies["POST applicant/documents"]!!) listOf("blurry") else emptyList())))
        }
    }

    @After
    fun tearDown() = backend.close()

    private val document = Document(DocumentType("PROOF_OF_RESIDENCE"))
    /**
     * The manager is kept in a field so a test can check its file list and sides directly.
     */
    private val manager = DocumentsUploadManager("PROOF_OF_RESIDENCE")
    private val vm = SNSProofOfAddressViewModelV2(document, SdkStateRepository(), PoaInteractor(), DynamicRepositoryImpl(CoroutineScope(Dispatchers.IO)),
        DocumentsUseCase(), manager, FeatureLogger("test"), RepositoryExtensions())

    /**
     * Waits for a DocUploadViewState that satisfies check.
     */
    private fun state(check: (SNSProofOfAddressViewModelV2.ViewState.DocUploadViewState) -> Boolean) =
        awaitMain { (vm.viewState.value as? SNSProofOfAddressViewModelV2.ViewState.DocUploadViewState)?.takeIf(check) }

    @Test
    fun presetExamplesThenUploadOfThePickedFile() {
        val events = vm.recordEvents()
        val empty = state { it.exampleText != null }
        // The ID card comes first and has no months; the other types fill "{poaValidMonths} mo"
        // with 3 and 6, and each line starts with a bullet.
        assertEquals(listOf("\u2022 ID card", "\u2022 Utility bill (3 mo)", "\u2022 Bank statement (6 mo)"), empty.exampleText!!.map { it.toString() })
        // Before any pick, there is no second slot.
        assertEquals(null, empty.file2)

        vm.handleIntent(FilesPicked(listOf(photo("bill.jpg"))))
        val picked = state { it.file1?.doc != null }
        // After one pick, the second slot exists but is optional.
        assertTrue(picked.file2!!.isOptional)

        vm.handleIntent(UploadClicked)
        assertEquals(SNSProofOfAddressViewModelV2.DocumentUploaded(document), awaitMain { events.lastOrNull() as? SNSProofOfAddressViewModelV2.DocumentUploaded })
        // The upload body names the step's document type.
        assertTrue(backend.bodies["POST applicant/documents"]!!.contains("PROOF_OF_RESIDENCE"))

        // The preset is taken from the current state's example button action, so the event shows
        // the same data the screen has.
        vm.handleIntent(SNSProofOfAddressViewModelV2.ShowMoreExamplesIntent(vm.presetForTest()))
        val more = awaitMain { events.lastOrNull() as? SNSProofOfAddressViewModelV2.ShowMoreExamplesEvent }
        // The ID card entry has empty text, mapped to null here, and the bank statement shows its
        // credit subtype's title.
        assertEquals(listOf(null, "Utility bill", "Card statement"), more.weAcceptItems!!.map { it.text?.toString()?.ifEmpty { null } })
        // The "we don't accept" string is split at its newline into one item per line.
        assertEquals(listOf("Mobile bills", "Screenshots"), more.weDontAcceptItems!!.map { it.title })
    }

    @Test
    fun aFileWithAWarningBlocksTheNextUpload() {
        val events = vm.recordEvents()
        state { true }
        vm.handleIntent(FilesPicked(listOf(photo("blurry.jpg"))))
        state { it.file1?.doc != null }
        vm.handleIntent(UploadClicked)
        // The upload itself completes as Done, and the warning is shown from sns_warning_blurry.
        val warned = state { it.file1?.doc?.warning != null }
        assertEquals("Too blurry", warned.file1!!.doc!!.warning)
        assertEquals(UploadStatus.Done, warned.file1!!.doc!!.status)

        // The number of document posts is recorded before the second click.
        val uploads = backend.calls.count { it == "POST applicant/documents" }
        vm.handleIntent(UploadClicked)
        assertEquals("Too blurry", awaitMain { events.lastOrNull() as? ShowAlertEvent }.message)
        // The second click only shows the alert and posts nothing new.
        assertEquals(uploads, backend.calls.count { it == "POST applicant/documents" })
    }

    /** Removing the first of two files and picking again fills the front and keeps the second file. */
    @Test
    fun removingTheFirstFileKeepsTheSecondForTheNextPick() {
        state { true }
        vm.handleIntent(FilesPicked(listOf(photo("a.jpg"))))
        state { it.file1?.doc != null }
        vm.handleIntent(FilesPicked(listOf(photo("b.jpg"))))
        state { it.file2?.doc != null }
        vm.handleIntent(SNSProofOfAddressViewModelV2.RemoveDoc(0))
        vm.handleIntent(FilesPicked(listOf(photo("c.jpg"))))

        val shown = state { it.file1?.doc?.file?.name == "c.jpg" }
        assertEquals("b.jpg", shown.file2?.doc?.file?.name)
        // The manager now holds c.jpg as the front and b.jpg as the back.
        assertEquals(listOf(IdentitySide.Front to "c.jpg", IdentitySide.Back to "b.jpg"), manager.files.map { it.side to it.file.name })
    }
}

/**
 * The casts throw a ClassCastException if the state is not a DocUploadViewState or the action is
 * not a ShowMoreExamplesIntent.
 */
private fun SNSProofOfAddressViewModelV2.presetForTest() = (viewState.value as SNSProofOfAddressViewModelV2.ViewState.DocUploadViewState)
    .exampleButtonAction.let { (it as SNSProofOfAddressViewModelV2.ShowMoreExamplesIntent).preset }
