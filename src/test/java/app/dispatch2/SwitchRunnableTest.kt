package app.dispatch2

import android.os.Looper
import android.os.Message
import android.webkit.WebView
import app.callback.WebViewClientProxy
import io.flutter.embedding.engine.dart.DartExecutor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
class SwitchRunnableTest {

    /** A web-view client event reaches Dart on its own pigeon channel, with its arguments in order. */
    @Test
    fun formResubmissionIsSentToDart() {
        val dart = DartExecutor()
        val registrar = WebViewClientProxy.Registrar(dart)
        val received = ArrayList<Any?>()
        dart.setMessageHandler("dev.flutter.pigeon.webview_flutter_android.WebViewClient.onFormResubmission") { message, reply ->
            received.add(registrar.codec().decodeMessage(message as ByteBuffer))
            reply.reply(registrar.codec().encodeMessage(listOf<Any?>(null)))
        }
        val client = WebViewClientProxy(WebViewClientProxy.Api(registrar))
        val webView = WebView(RuntimeEnvironment.getApplication())
        val dontResend = Message.obtain()
        val resend = Message.obtain()

        client.onFormResubmission(webView, dontResend, resend)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(listOf(client, webView, dontResend, resend)), received)
    }
}
