/*
 * Two Robolectric tests. The first sends a form-resubmission callback through the web-view client
 * proxy and records, in a handler registered on the Dart executor, the argument list it decodes.
 * The second builds a surface processor and a renderer without running their constructors and puts
 * the renderer into the processor. It then checks that running a SwitchRunnable fails the
 * completer's future with that renderer's own exception.
 */
package app.dispatch2

import android.os.Looper
import android.os.Message
import android.webkit.WebView
import app.callback.WebViewClientProxy
import androidx.camera.core.DynamicRange
import androidx.camera.core.processing.DefaultSurfaceProcessor
import androidx.camera.core.processing.OpenGlRenderer
import androidx.camera.core.processing.ShaderProvider
import androidx.camera.core.processing.util.GLUtils.InputFormat
import androidx.camera.core.processing.util.GraphicDeviceInfo
import androidx.concurrent.futures.CallbackToFutureAdapter
import io.flutter.embedding.engine.dart.DartExecutor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.nio.ByteBuffer
import java.util.concurrent.ExecutionException

@RunWith(RobolectricTestRunner::class)
class SwitchRunnableTest {

    /** A web-view client event reaches Dart on its own pigeon channel, with its arguments in order. */
    @Test
    fun formResubmissionIsSentToDart() {
        val dart = DartExecutor()
        val registrar = WebViewClientProxy.Registrar(dart)
        val received = ArrayList<Any?>()
        // The handler decodes with the registrar's own codec, so what it records is the argument
        // list the proxy encoded. The reply is a one-element list holding null, which answers the
        // call with a null result.
        dart.setMessageHandler("dev.flutter.pigeon.webview_flutter_android.WebViewClient.onFormResubmission") { message, reply ->
            received.add(registrar.codec().decodeMessage(message as ByteBuffer))
            reply.reply(registrar.codec().encodeMessage(listOf<Any?>(null)))
        }
        val client = WebViewClientProxy(WebViewClientProxy.Api(registrar))
        val webView = WebView(RuntimeEnvironment.getApplication())
        val dontResend = Message.obtain()
        val resend = Message.obtain()

        // The idle runs whatever the send queued on the main looper, so the handler has recorded
        // the call before the assertion.
        client.onFormResubmission(webView, dontResend, resend)
        shadowOf(Looper.getMainLooper()).idle()

        // Exactly one call was received, and its arguments come back in the order client, web
        // view, don't-resend message, resend message.
        assertEquals(listOf(listOf(client, webView, dontResend, resend)), received)
    }

    /** A surface processor's start sets up the processor's own renderer and reports its outcome. */
    @Test
    fun processorStartInitialisesItsOwnRenderer() {
        // Neither constructor can run here: both set up EGL, which the test machine lacks.
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        // allocateInstance makes an object with every field at its default and no constructor run,
        // so the EGL setup never happens. The renderer is then placed in the processor's
        // mGlRenderer field by reflection.
        val allocate = unsafe.javaClass.getMethod("allocateInstance", Class::class.java)
        val processor = allocate.invoke(unsafe, DefaultSurfaceProcessor::class.java)
        val renderer = allocate.invoke(unsafe, OwnRenderer::class.java)
        DefaultSurfaceProcessor::class.java.getDeclaredField("mGlRenderer").apply { isAccessible = true }.set(processor, renderer)
        var completer: CallbackToFutureAdapter.Completer<Any?>? = null
        // getFuture runs its resolver at once, so completer is set before the runnable is built.
        // "init" is only the future's debug tag.
        val future = CallbackToFutureAdapter.getFuture<Any?> { completer = it; "init" }

        // The runnable runs inline on the test thread. Its failure reaches the future, whose get
        // wraps it in an ExecutionException, and the cause's message shows that the injected
        // renderer's init was the one called.
        SwitchRunnable(processor, DynamicRange.SDR, emptyMap<InputFormat, ShaderProvider>(), completer, 3).run()

        assertEquals("own renderer", assertThrows(ExecutionException::class.java) { future.get() }.cause?.message)
    }
}

/**
 * This renderer's init fails at once with a known message, so the test can tell its call apart
 * from any other failure. Because it is created with allocateInstance, its superclass constructor
 * never runs.
 */
private class OwnRenderer : OpenGlRenderer() {
    override fun init(dynamicRange: DynamicRange, shaderOverrides: Map<InputFormat, ShaderProvider>): GraphicDeviceInfo =
        throw IllegalStateException("own renderer")
}
