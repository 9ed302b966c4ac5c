/*
 * Checks that SnsApi.upload sends a file through FileRequestBody and reports its progress.
 * SnsTestBackend answers with the size of the body it received, and it also keeps that body for
 * later checks. The listener collects each progress value and counts completions. The test then
 * checks the request body and the exact series of progress steps.
 */
package com.ixrevan.sns.internal.features.data.utils

import com.ixrevan.sns.internal.features.data.network.SnsApi
import com.ixrevan.sns.internal.features.data.network.SnsTestBackend
import java.io.File
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FileRequestBodyTest {
    @Test
    fun uploadSendsTheWholeFileAndReportsRisingProgress() = runBlocking {
        val backend = SnsTestBackend().start()
        // The handler echoes the received body size, so the answer shows how many bytes actually
        // reached the backend.
        backend.handlers["POST files"] = { backend.json(JSONObject().put("size", it.bodySize)) }
        // The file holds 1,000,000 bytes, all of value 7, so the upload needs several 100 KiB
        // chunks.
        val file = File.createTempFile("upload", ".bin").apply { writeBytes(ByteArray(1_000_000) { 7 }) }
        val progress = mutableListOf<Int>()
        var completed = 0
        val answer = SnsApi.upload("files", file, "image", listener = object : FileRequestBody.ProgressListener {
            override fun onComplete() {
                completed++
            }

            override fun onProgress(progress: Int) {
                progressOf(progress)
            }

            // The anonymous listener has its own helper, which appends each reported value to the
            // outer list in order.
            fun progressOf(p: Int) = progress.add(p)
        })
        // The backend is closed before the assertions, yet its recorded bodies are still read
        // afterwards.
        backend.close()
        // The size is strictly greater than the file, because the body also carries part headers
        // such as the Content-Type line checked next.
        assertTrue(answer.getLong("size") > 1_000_000)
        assertTrue(backend.bodies["POST files"]!!.contains("Content-Type: image/*"))
        // 100 KiB chunks; a step is reported once it is 2 points or more above the last one.
        assertEquals(listOf(10, 20, 30, 40, 51, 61, 71, 81, 92), progress)
        // The list stops at 92 and holds no 100, so the end of the upload shows only as this
        // single onComplete call.
        assertEquals(1, completed)
    }
}
