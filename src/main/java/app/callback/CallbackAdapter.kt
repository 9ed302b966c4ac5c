/*
 * Acts as one callback object for many unrelated interfaces, with behaviour fixed by the kind code
 * and target object given at construction. Each entry point casts target to the type it expects
 * and delegates to it: camera capture steps become futures, Sentry scopes and hints are updated,
 * IME content is committed to an edit text, a WebStorage instance is registered in reply to a
 * message, and camera images are queued. Nothing is shared between calls beyond the two final
 * fields, so kind and target must be paired correctly; a mismatched pair fails with a
 * ClassCastException at the cast.
 */
package app.callback

import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.webkit.WebStorage

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.media3.common.util.Util
import androidx.camera.core.Logger
import androidx.camera.core.impl.CaptureConfig
import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.core.impl.utils.futures.AsyncFunction
import androidx.camera.core.impl.utils.futures.Futures
import androidx.concurrent.futures.CallbackToFutureAdapter

import com.google.common.util.concurrent.ListenableFuture

import io.sentry.ILogger
import io.sentry.IScope
import io.sentry.ITransaction
import io.sentry.PropagationContext
import io.sentry.Scope
import io.sentry.ScopeCallback
import io.sentry.ScopesAdapter
import io.sentry.android.core.internal.gestures.SentryGestureListener
import io.sentry.util.HintUtils
import io.sentry.util.LogUtils

import java.util.concurrent.TimeUnit

import app.callback.a_2
import app.callback.b_2
import app.callback.p_2
import s.d1_2

import com.google.common.collect.ImmutableList
import kotlin.jvm.internal.Ref

/**
 * Only attachCompleter, run and accept(hint, clazz) branch on kind; every other method ignores it
 * and relies on target having the expected type.
 */
class CallbackAdapter :
    F6.b_2, ScopeCallback, HintUtils.SentryHintFallback,
    Scope.IWithPropagationContext, j7.c_2, n1.l_2, CallbackToFutureAdapter.Resolver<Any?>,
    AsyncFunction<Any?, Any?>, ImageReaderProxy.OnImageAvailableListener, s1.e_2 {
    // Selects which of the callback behaviours below this instance provides.
    @JvmField
    val kind: Int

    /**
     * The object the selected behaviour acts on; its required type depends on kind and on the
     * method called, and every cast of it is unchecked.
     */
    @JvmField
    val target: Any?

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    /**
     * Fixes kind to 20 so that attachCompleter registers a capture callback on the builder; owner
     * is accepted but not stored.
     */
    constructor(owner: s.L_2, builder: CaptureConfig.Builder) {
        kind = 20
        this.target = builder
    }

    /**
     * An empty array gives false, and a null view matches no class because isInstance(null) is
     * false.
     */
    override fun a(view: View?): Boolean {
        for (value in target as Array<Class<*>>) {
            if (value.isInstance(view)) {
                return true
            }
        }
        return false
    }

    /** The scope's trace is replaced by a new one. */
    override fun accept(propagationContext: PropagationContext) {
        (target as IScope).setPropagationContext(PropagationContext())
    }

    /**
     * Only a Boolean true waits; false or null resolve at once to null without touching the
     * pipeline.
     */
    override fun apply(input: Any?): ListenableFuture<Any?> {
        val pipeline = target as s.L_2
        val shouldWait = input as Boolean?
        if (shouldWait == true) {
            val timeoutNanos = pipeline.g
            val scheduledExecutorService = pipeline.c
            val videoCaptureFlow = pipeline.d
            val valueHolderMain = n5.f_2(5)

            // toMillis truncates, so 2_500_000_000 ns gives 2500 ms and anything under 1_000_000
            // ns gives 0 ms.
            val timeoutMs = TimeUnit.NANOSECONDS.toMillis(timeoutNanos)
            val request = s.N_2(valueHolderMain)
            // The request is handed to the flow before the listener is attached, so the flow sees
            // it even if the timeout later fires.
            videoCaptureFlow.a(request)

            val delayedHandler = m5.i(10, videoCaptureFlow, request)
            val executor = videoCaptureFlow.b
            val resultFuture = request.b
            // m5.i(10, ...) runs on the flow's executor once request.b completes, whichever way it
            // completes.
            resultFuture.addListener(delayedHandler, executor)

            // Waits on request.b for at most timeoutMs. The timer is scheduled on pipeline.c.
            return Futures.makeTimeoutFuture(
                timeoutMs,
                scheduledExecutorService,
                null,
                true,
                resultFuture
            )
        } else {
            return Futures.immediateFuture(null)
        }
    }

    /**
     * Each branch keeps or uses the completer so the adapter's future can finish, and returns a
     * string that only labels that future.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        when (kind) {
            16 -> {
                val videoCaptureFlow = target as s.m_2

                // Completion is left to m5.i(5, ...), which runs on the flow's own executor rather
                // than the caller's thread.
                val result = m5.i(5, videoCaptureFlow, completer)
                videoCaptureFlow.b.execute(result)

                return "updateSessionConfigAsync"
            }

            18 -> {
                val videoCaptureFlow = target as s.G_2

                val prevAeTimeoutFuture = videoCaptureFlow.a
                val prevAeModeFuture = prevAeTimeoutFuture.g
                // The completer goes to the field g of videoCaptureFlow.a, and the flag b on
                // videoCaptureFlow.b is set only after that.
                prevAeModeFuture.f(completer)

                val triggerAe = videoCaptureFlow.b
                triggerAe.b = true

                return "AePreCapture"
            }

            19 -> {
                val imageAnalysis = target as s.I_2
                imageAnalysis.b.i.c()

                // The future completes only after b.i.c() returns; if that call throws, the
                // completer is never set.
                completer.set(null)

                return "invokePostCaptureFuture"
            }

            20 -> {
                val builder = target as CaptureConfig.Builder

                val captureCallback = s.K_2(completer)
                // The future is completed by s.K_2 from capture callbacks once the built capture
                // request runs.
                builder.addCameraCaptureCallback(captureCallback)

                return "submitStillCapture"
            }

            22 -> {
                val schedulingExecutorService = target as s.N_2

                // The completer is stored on the same s.N_2 type that apply creates, whose field b
                // is the future apply waits on.
                schedulingExecutorService.a = completer
                return "waitFor3AResult"
            }

            else -> {
                // Every kind not listed above lands here, so the target must then be an s.k_2.
                val recorder = target as s.k_2

                recorder.c = completer
                return "RequestCompleteListener[$recorder]"
            }
        }
    }

    /**
     * Multiplies before dividing to keep precision, then clamps to [0, j - 1]; for example time
     * 2_500_000 with e 48_000 gives 120_000, lowered to j - 1 when j is 120_000 or less.
     */
    override fun b(time: Long): Long {
        val videoCaptureFlow2 = target as s1.q_2
        return Util.constrainValue(time * videoCaptureFlow2.e / 1000000L, 0L, videoCaptureFlow2.j - 1L)
    }

    /**
     * Builds one element per index below packet.a. sizes must hold at least packet.a entries.
     */
    override fun c(event: Int, packet: N0.U_2, sizes: IntArray): ImmutableList<Any?> {
        val lapseEncoder = target as n1.i
        val builder = ImmutableList.builder<Any?>()

        var index = 0
        while (true) {
            // packet.a is read again on every pass; with packet.a equal to 3, elements are built
            // for indexes 0, 1 and 2 in that order.
            val size = packet.a
            if (index >= size) {
                return builder.build()
            } else {
                builder.add(n1.f_2(event, packet, index, lapseEncoder, sizes[index]))
                index++
            }
        }
    }

    /**
     * Returns true only when performReceiveContent hands back null, meaning the view accepted all
     * of the content, and false when the permission request throws.
     */
    fun commitContent(
        inputContentInfo: InputContentInfoCompat,
        flags: Int,
        opts: Bundle?
    ): Boolean {
        val extras: Bundle?

        val editText = target as AppCompatEditText

        // Flag 1 asks for read permission on the content URI first.
        if (Build.VERSION.SDK_INT >= 25 && (flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                inputContentInfo.requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            // Copies opts before adding the unwrapped content info, so the caller's bundle is left
            // unchanged.
            val unwrapped = inputContentInfo.unwrap() as Parcelable?
            extras = if (opts == null) Bundle() else Bundle(
                opts
            )
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", unwrapped)
        } else {
            // Without the permission flag, or below SDK 25, opts passes through as given, possibly
            // null.
            extras = opts
        }
        val description = inputContentInfo.description
        val uri = inputContentInfo.contentUri
        val clip = ClipData(description, ClipData.Item(uri))
        // The builder picks its form by SDK level.
        val builder = ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD)
        builder.setLinkUri(inputContentInfo.linkUri)
        builder.setExtras(extras)
        val builtClip = builder.build()
        return ViewCompat.performReceiveContent(editText, builtClip) == null
    }

    /**
     * The first list element must be a Long identifier; indexing and casting happen outside the
     * try, so a bad message throws instead of producing an error reply.
     */
    override fun g(message: Any?, reply: app.bridge2.F_2) {
        val api = target as p_2
        val args = message as List<Any?>
        val arg0 = args[0]
        val identifier = arg0 as Long
        val wrapped: List<Any?> = try {
            val registrar = api.a
            val instanceManager = registrar.c as b_2
            val webStorage = WebStorage.getInstance()
            // Registers the process-wide WebStorage instance under the identifier; success replies
            // with a single-element list holding null.
            instanceManager.a(identifier, webStorage)
            listOf(null)
        } catch (exception: Throwable) {
            // Errors always reply with three fields: an a_2 supplies its own three values, and any
            // other throwable gives its simple class name, toString and cause plus stack trace.
            if (exception is a_2) {
                val errorFields = arrayOfNulls<Any>(3)
                errorFields[0] = exception.a
                errorFields[1] = exception.b
                errorFields[2] = exception.c
                listOf(*errorFields)
            } else {
                val className = exception.javaClass.simpleName
                val description = exception.toString()
                val cause = exception.cause
                val stackTraceString = Log.getStackTraceString(exception)
                val errorFields = arrayOfNulls<Any>(3)
                errorFields[0] = className
                errorFields[1] = description
                val details = "Cause: $cause, Stacktrace: $stackTraceString"
                errorFields[2] = details
                listOf(*errorFields)
            }
        }
        reply.b(wrapped)
    }

    /**
     * When no image is ready, acquireLatestImage returns null and nothing is queued.
     */
    override fun onImageAvailable(imageReader: ImageReaderProxy) {
        val zslControlListener = target as d1_2
        try {
            val image = imageReader.acquireLatestImage()
            if (image != null) {
                val pendingImageQueue = zslControlListener.b
                pendingImageQueue.enqueue(image)
            }
        } catch (exc: IllegalStateException) {
            val message = exc.message
            Logger.e(
                "ZslControlImpl",
                "Failed to acquire latest image IllegalStateException = $message",
            )
        }
    }

    override fun run(scope: IScope) {
        when (kind) {
            2 -> {
                // The gesture listener's transaction leaves the scope once its gesture is over.
                target as SentryGestureListener
                scope.clearTransaction()
            }

            3 -> {
                // The transaction bound to the scope, if any, is handed out.
                (target as Array<ITransaction?>)[0] = scope.transaction
            }

            4, 5 -> {
                // The replay being captured marks the scope with its id.
                scope.replayId = ScopesAdapter.getInstance().options.replayController.replayId
            }

            6 -> {
                // The Flutter replay recorder keeps the scope's current screen name.
                (target as Ref.ObjectRef<Any?>).element = scope.screen?.substringAfterLast('.')
            }

            else -> {
                // Replaces the scope's propagation context with target inside the scope's
                // withPropagationContext callback.
                scope.withPropagationContext { scope.setPropagationContext(target as PropagationContext) }
            }
        }
    }

    /**
     * Kind 7 logs, through target as the logger, that hint is not an instance of clazz; every
     * other kind ignores clazz and passes hint to target as a consumer.
     */
    override fun accept(hint: Any?, clazz: Class<*>) {
        when (kind) {
            7 -> {
                LogUtils.logNotInstanceOf(clazz, hint, target as ILogger)
            }

            else -> {
                (target as HintUtils.SentryNullableConsumer<Any?>).accept(hint)
            }
        }
    }
}
