/*
 * Robolectric tests for two paths. WebViewClientProxy forwards web view callbacks to Dart over
 * Pigeon channels, and ClientReportStore starts an emoji font load that reports its failure to a
 * StringDecoder. The first test replaces Dart with one handler per Pigeon channel and compares the
 * decoded argument lists. The second polls for the failure and for the loader thread to end, since
 * both happen off the test thread.
 */
package app.dispatch

import android.net.Uri
import android.os.Looper
import android.webkit.ClientCertRequest
import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.callback.WebViewClientApi
import app.callback.WebViewClientProxy
import app.push.util.ClientReportStore
import app.text.StringDecoder
import io.flutter.embedding.engine.dart.DartExecutor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.nio.ByteBuffer
import java.security.Principal
import java.security.PrivateKey
import java.security.cert.X509Certificate

@RunWith(RobolectricTestRunner::class)
class DispatchTaskTest {

    /** The web view's certificate request and loading request reach Dart on their pigeon channels, in argument order. */
    @Test
    fun webViewClientEventsAreSentToDart() {
        val dart = DartExecutor()
        val registrar = WebViewClientProxy.Registrar(dart.binaryMessenger)
        // Decoding with the registrar's own codec gives back the same objects the proxy sent.
        val codec = registrar.codec()
        val received = ArrayList<Pair<String, Any?>>()
        for (event in listOf("onReceivedClientCertRequest", "requestLoading")) {
            dart.dartMessenger.setMessageHandler("dev.flutter.pigeon.webview_flutter_android.WebViewClient.$event") { message, reply ->
                received.add(event to codec.decodeMessage(message as ByteBuffer))
                // Each handler acknowledges with a one-null list, the success reply the Pigeon
                // sender expects.
                reply.reply(codec.encodeMessage(listOf<Any?>(null)))
            }
        }
        val client = WebViewClientProxy(WebViewClientProxy.Api(registrar))
        val webView = WebView(RuntimeEnvironment.getApplication())
        val certRequest = object : ClientCertRequest() {
            override fun getKeyTypes(): Array<String>? = null
            override fun getPrincipals(): Array<Principal>? = null
            override fun getHost() = "bank.example"
            override fun getPort() = 443
            override fun proceed(privateKey: PrivateKey?, chain: Array<X509Certificate>?) {}
            override fun ignore() {}
            override fun cancel() {}
        }
        val loadRequest = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://bank.example/login")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }

        client.onReceivedClientCertRequest(webView, certRequest)
        // shouldOverrideUrlLoading answers false at once without waiting for Dart's reply to
        // requestLoading.
        assertEquals(false, client.shouldOverrideUrlLoading(webView, loadRequest))
        // Idling the main looper flushes any sends posted there before the check.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("onReceivedClientCertRequest" to listOf(webView, certRequest),
            "requestLoading" to listOf(webView, loadRequest)), received.map { it.first to (it.second as List<*>).drop(1) })
        assertTrue(received.all { (it.second as List<*>)[0] is WebViewClientApi })
    }

    /**
     * The emoji font load that the report store starts finds no font provider here: the receiver
     * is told why, and the loading pool's thread ends at once instead of idling.
     */
    @Test
    fun emojiFontLoadWithoutProviderFailsAndEndsThePool() {
        val decoder = StringDecoder()
        ClientReportStore(RuntimeEnvironment.getApplication(), 0).initialize(decoder)

        // The load runs on its own thread, so the test waits up to 5,000 ms, checking every 20 ms,
        // until the failure is set and the EmojiCompatInitializer thread is gone.
        val deadline = System.currentTimeMillis() + 5000
        fun poolAlive() = Thread.getAllStackTraces().keys.any { it.name == "EmojiCompatInitializer" }
        while ((decoder.failure == null || poolAlive()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
        assertEquals("EmojiCompat font provider not available on this device.", decoder.failure?.message)
        // No thread of that name remains once the failure is reported, so the pool keeps no idle
        // worker.
        assertTrue(!poolAlive())
    }
}
