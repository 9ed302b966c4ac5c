/*
 * SnsTestBackend is both the MockWebServer's dispatcher and the state it serves. The mutable JSON
 * fields, files and the private esign status decide each answer, while calls and bodies record
 * what the SDK sent. dispatch records the call, then applies failing, then a per-call handler,
 * then the built-in routes. The esign routes form a small state machine: accept with accepted true
 * moves pending to accepted, request sends a code only once accepted, and submit gives 409 until
 * then, after which it signs and stores file 7. The top-level functions help tests drive the main
 * looper and watch a view model's events.
 */
package com.ixrevan.sns.internal.features.data.network

import android.os.Looper
import com.ixrevan.sns.core.presentation.base.BaseViewModel
import java.net.InetAddress
import java.time.Duration
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf

/**
 * The local replacement of the SDK's backend for the tests: a MockWebServer on 127.0.0.1 that
 * keeps the applicant's state and answers the calls the repositories make. [start] points the
 * SDK at it through the setting [SnsApi.baseUrl].
 */
class SnsTestBackend : Dispatcher() {
    private val server = MockWebServer()
    /**
     * Each entry has the form "METHOD path", without the leading slash or query, in arrival order.
     */
    val calls = mutableListOf<String>()
    /**
     * Keeps the last body per call, so a repeated call overwrites the earlier body.
     */
    val bodies = mutableMapOf<String, String>()

    var sdkState = JSONObject().put("state", "Ready")
    var strings = JSONObject()
    var config = JSONObject()
    var applicant = JSONObject().put("id", "applicant-1")
    val files = mutableMapOf<Int, ByteArray>()
    private var esignStatus = "pending"
    var failing = mutableSetOf<String>()
    val handlers = mutableMapOf<String, (RecordedRequest) -> MockResponse>()

    fun start(): SnsTestBackend {
        server.dispatcher = this
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        SnsApi.baseUrl = server.url("/").toString()
        return this
    }

    fun close() {
        SnsApi.baseUrl = null
        server.shutdown()
    }

    override fun dispatch(request: RecordedRequest): MockResponse {
        // For example, "/applicant/esign/files/7?x=1" becomes "applicant/esign/files/7".
        val path = request.path!!.trimStart('/').substringBefore('?')
        val call = "${request.method} $path"
        calls += call
        bodies[call] = request.body.readUtf8()
        // failing matches on the path alone, so every method to that path fails, and it is checked
        // before handlers.
        if (path in failing) return MockResponse().setResponseCode(500).setBody("failing")
        // A handler keyed by the full "METHOD path" takes precedence over the built-in routes
        // below.
        handlers[call]?.let { return it(request) }
        return when {
            call == "GET sdk/state" -> json(sdkState)
            call == "GET resources/strings" -> json(strings)
            call == "GET resources/config" -> json(config)
            call == "GET applicant" -> json(applicant)
            call == "GET applicant/esign" -> json(esign())
            call == "POST applicant/esign/accept" -> {
                // Only accepted set to true changes the state; the reply shows the current status
                // either way.
                if (JSONObject(bodies[call]!!).optBoolean("accepted")) esignStatus = "accepted"
                json(esign())
            }
            call == "POST applicant/esign/request" -> if (esignStatus == "accepted") json(esign().put("status", "codeSent")) else json(JSONObject())
            call == "POST applicant/esign/submit" -> {
                if (esignStatus != "accepted") return MockResponse().setResponseCode(409).setBody("not accepted")
                esignStatus = "signed"
                // The stored file is "signed:" followed by the submitted signature. For example,
                // signature "abc" stores "signed:abc".
                files[7] = "signed:${JSONObject(bodies[call]!!).optString("signature")}".toByteArray()
                json(esign().put("fileId", 7).put("fileName", "agreement.pdf"))
            }
            // The last path segment is read as the file id, and an unknown id gives 404.
            path.startsWith("applicant/esign/files/") -> files[path.substringAfterLast('/').toInt()]
                ?.let { MockResponse().setBody(Buffer().write(it)) } ?: MockResponse().setResponseCode(404)
            // Echoes the path back: "esign/d5/done" answers status done with documentId d5.
            path.startsWith("esign/") -> json(JSONObject().put("status", path.substringAfterLast('/')).put("documentId", path.split('/')[1]))
            path.startsWith("id/") -> {
                // The body is parsed as JSON. An empty or missing token gives 401. Otherwise the
                // rest of the path becomes the status and the token becomes the id: POST id/ok
                // with token t answers status ok and id t.
                val token = JSONObject(bodies[call]!!).optString("token")
                if (token.isEmpty()) MockResponse().setResponseCode(401).setBody("no token")
                else json(JSONObject().put("status", path.removePrefix("id/")).put("id", token))
            }
            else -> MockResponse().setResponseCode(404)
        }
    }

    private fun esign() = JSONObject().put("status", esignStatus).put("documentId", "doc-1")

    fun json(body: Any): MockResponse = MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString())
}

/** Runs the main looper until [get] gives a value (view models run on it). */
fun <T> awaitMain(timeoutMs: Long = 20000, get: () -> T?): T {
    // Each round idles the looper, then asks get. The check fails with "timed out" only on a round
    // that starts after the deadline.
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        get()?.let { return it }
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(5)
    }
}

/** Moves the main looper's clock on by [ms], running what comes due. */
fun advanceMain(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Every event [this] view model fires from now on. */
fun BaseViewModel.recordEvents(): List<BaseViewModel.Event> {
    // Synchronised because collection runs on the main dispatcher while the test thread reads the
    // list.
    val list = Collections.synchronizedList(mutableListOf<BaseViewModel.Event>())
    // Main.immediate starts collecting at once when already on the main thread. The scope is not
    // kept, so nothing here cancels the collection.
    CoroutineScope(Dispatchers.Main.immediate).launch { events.collect { list += it } }
    return list
}
