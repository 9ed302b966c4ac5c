/*
 * Runs the e-sign use cases against SnsTestBackend through one ApplicantRepositoryImpl. The main
 * test follows the order the backend enforces. A code request or signature fails until
 * AcceptESignUseCase has run, and after that the signed result names a file that
 * SaveDocumentUseCase writes to disk. Two further tests cover EsignRepositoryFactoryImpl, which
 * sends form data through the same repository, and SumsubIdRepositoryImpl, which keeps a token and
 * options in memory. The backend is started before each test and closed after it.
 */
package com.ixrevan.sns.internal.features.domain.esign

import com.ixrevan.sns.internal.features.data.model.esign.ESignRequest
import com.ixrevan.sns.internal.features.data.model.esign.ESignRequestBody
import com.ixrevan.sns.internal.features.data.model.esign.EsignForm
import com.ixrevan.sns.internal.features.data.network.SnsTestBackend
import com.ixrevan.sns.internal.features.data.repository.applicant.ApplicantRepositoryImpl
import com.ixrevan.sns.internal.features.data.repository.esign.EsignRepositoryFactoryImpl
import com.ixrevan.sns.internal.features.data.repository.sumsubid.SumsubIdRepositoryImpl
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ESignFlowTest {
    private lateinit var backend: SnsTestBackend
    /**
     * The repository is built when the test instance is constructed, before setUp starts the
     * backend, so construction must not reach the network.
     */
    private val repository = ApplicantRepositoryImpl()

    @Before
    fun setUp() {
        backend = SnsTestBackend().start()
    }

    @After
    fun tearDown() = backend.close()

    @Test
    fun fetchAcceptRequestSubmitAndSave() = runBlocking {
        assertEquals("pending", FetchESignUseCase().fetch(repository).getOrThrow().status)
        // Before acceptance the code request gets an empty answer, which the use case refuses.
        assertEquals("Response null", SubmitESignRequestUseCase().submitRequest(repository, ESignRequestBody("sms", "+1")).exceptionOrNull()?.message)
        // Signing before acceptance fails as well, so the backend keeps acceptance state between
        // calls in one test.
        assertTrue(SubmitESignUseCase().submit(repository, ESignRequest("doc-1", "abc")).isFailure)

        assertEquals("accepted", AcceptESignUseCase().accept(repository).getOrThrow().status)
        // Accepting posts a fixed JSON body, which is compared here as exact text.
        assertEquals("{\"accepted\":true}", backend.bodies["POST applicant/esign/accept"])
        assertEquals("codeSent", SubmitESignRequestUseCase().submitRequest(repository, ESignRequestBody("sms", "+1")).getOrThrow().status)
        val signed = SubmitESignUseCase().submit(repository, ESignRequest("doc-1", "abc")).getOrThrow()
        assertEquals("signed", signed.status)

        val dir = Files.createTempDirectory("esign").toFile()
        // The file id and name come from the signed answer, and the saved content "signed:abc"
        // carries the code "abc" that was submitted.
        val file = SaveDocumentUseCase().saveDocument(dir, repository, signed.fileId!!, signed.fileName!!).getOrThrow()
        assertEquals("signed:abc", file.readText())
        // An unknown file id, 99, gives a failed Result, not an exception.
        assertTrue(SaveDocumentUseCase().saveDocument(dir, repository, 99, "x.pdf").isFailure)
    }

    @Test
    fun olderEsignRepositoryForwardsToTheApplicantCalls() = runBlocking {
        val esign = EsignRepositoryFactoryImpl().create(repository)
        val answer = esign.submitForm("e-5", EsignForm(mapOf("name" to "Ann")))
        assertEquals("{\"name\":\"Ann\"}", backend.bodies["POST esign/e-5/form"])
        // The answer exposes no status here, so it is read from its toString text between
        // "status=" and the next comma.
        assertEquals("form", answer.toString().substringAfter("status=").substringBefore(','))
    }

    @Test
    fun idAccountStoreKeepsTokenAndOptionsAndSendsTheToken() = runBlocking {
        val store = SumsubIdRepositoryImpl()
        store.updateOptions(true, "note", false)
        store.setToken("t-1")
        // Only token, firstOption and text are overridden on a fresh state, so the third option
        // passed as false must equal the default value.
        assertEquals(SumsubIdRepositoryImpl().getState().copy(token = "t-1", firstOption = true, text = "note"), store.getState())
        assertEquals("start", store.start().toString().substringAfter("status=").substringBefore(','))
        // start() posts the stored token to the backend.
        assertEquals("{\"token\":\"t-1\"}", backend.bodies["POST id/start"])
        store.reset()
        // After reset the token is null again.
        assertNull(store.getState().token)
    }
}
