// Stand-in for the webview_flutter plugin's WebViewClient proxy and its pigeon registrar (the
// plugin's engine is not served by any registry): a WebViewClient that posts each event to the
// main thread, where it goes to Dart over the event's pigeon channel.
package app.callback

import android.net.http.SslError
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.webkit.ClientCertRequest
import android.webkit.HttpAuthHandler
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.camera.dispatch.DispatchTask
import app.dispatch2.SwitchRunnable
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import java.nio.ByteBuffer

class WebViewClientProxy(@JvmField val api: Api) : WebViewClient() {
    private val main = Handler(Looper.getMainLooper())

    /** The pigeon API of the web-view client: its registrar. */
    class Api(@JvmField val registrar: Registrar)

    /** The messenger to Dart and the codec of the plugin's channels. */
    class Registrar(@JvmField val binaryMessenger: BinaryMessenger) {
        private val codec = InstanceCodec()

        fun codec(): MessageCodec<Any?> = codec
    }

    /**
     * The plugin's codec writes platform objects as identifiers that both sides resolve through
     * one instance table; here every message is such an entry.
     */
    class InstanceCodec : MessageCodec<Any?> {
        private val instances = HashMap<Long, Any?>()
        private var next = 0L

        @Synchronized
        override fun encodeMessage(message: Any?): ByteBuffer {
            val id = next++
            instances[id] = message
            return ByteBuffer.allocate(8).putLong(0, id)
        }

        @Synchronized
        override fun decodeMessage(message: ByteBuffer?): Any? = if (message == null) null else instances.remove(message.getLong(0))
    }

    /** The same API in the form the client-certificate and loading events read it. */
    private val clientApi = WebViewClientApi(WebViewClientApi.Registrar(
        WebViewClientApi.MessengerHolder(api.registrar.binaryMessenger, api.registrar.codec())))

    override fun onReceivedClientCertRequest(view: WebView, request: ClientCertRequest) {
        main.post(app.dispatch.DispatchTask(clientApi, view, request, 26))
    }

    /** Dart is told of the load; the web view goes on loading it. */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        main.post(app.dispatch.DispatchTask(clientApi, view, request, 27))
        return false
    }

    override fun onReceivedLoginRequest(view: WebView, realm: String, account: String?, args: String) {
        main.post(DispatchTask(this, view, realm, account, args, 2))
    }

    override fun onReceivedHttpAuthRequest(view: WebView, handler: HttpAuthHandler, host: String, realm: String) {
        main.post(DispatchTask(this, view, handler, host, realm, 3))
    }

    override fun onFormResubmission(view: WebView, dontResend: Message, resend: Message) {
        main.post(SwitchRunnable(this, view, dontResend, resend, 6))
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        main.post(SwitchRunnable(this, view, handler, error, 7))
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        main.post(SwitchRunnable(this, view, request, error, 8))
    }

    override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
        main.post(SwitchRunnable(this, view, request, errorResponse, 9))
    }
}

typealias WebViewClientHandler = WebViewClientProxy
