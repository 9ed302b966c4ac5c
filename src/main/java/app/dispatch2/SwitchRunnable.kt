/*
 * Runs one deferred action chosen by the integer kind, casting each of the four untyped arguments
 * to the type that kind expects. A wrong argument type fails with a ClassCastException when run()
 * executes, not when the object is built. The actions fall into groups: releasing a preview
 * surface and an audio track, camera capture and processor setup, WebView client events sent to
 * the Flutter side over Pigeon channels, Sentry work, forwarding a result error, and relaying
 * camera2 capture callbacks. The branches that count down a latch do it in a finally block, so a
 * thread waiting on them is released even when the work throws.
 */
package app.dispatch2

import app.audio.AudioSink
import app.audio.AudioSinkTask
import app.audio.AudioTrackConfig
import app.media.AudioSinkListener

import android.app.Activity
import android.graphics.Canvas
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.media.AudioTrack
import android.os.Handler
import android.os.Message
import android.view.Surface
import android.view.View
import android.webkit.WebView

import androidx.camera.core.ImageCapture
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.processing.DefaultSurfaceProcessor
import androidx.camera.core.processing.OpenGlRenderer
import androidx.camera.core.processing.ShaderProvider
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.camera.core.processing.util.GLUtils.InputFormat
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture

import com.ixrevan.sns.internal.core.presentation.camera.CameraX

import app.callback.PigeonHandler
import app.callback.PigeonReply
import app.callback.ReplyCallback
import app.callback.WebViewClientHandler
import app.core.ServiceCore
import app.bridge.ResultForwarder
import app.camera2.CaptureCallbackHolder
import app.future.CameraFuture
import app.function.CameraReadyCallback

import io.sentry.ILogger
import io.sentry.SentryLevel
import io.sentry.android.core.ViewHierarchyEventProcessor
import io.sentry.android.core.EnvelopeFileObserverIntegration
import io.sentry.android.core.PerfettoContinuousProfiler
import io.sentry.android.core.ScreenshotEventProcessor
import io.sentry.android.core.internal.util.FirstDrawDoneListener

import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference

/** Runs one of several deferred callbacks; [kind] selects which one and how the four arguments are used. */
class SwitchRunnable(val arg1: Any?, val arg2: Any?, val arg3: Any?, val arg4: Any?, val kind: Int) : Runnable {
    /**
     * No kind is checked in advance. Kinds 16 and 17 have their own branches, and every other
     * value without a branch, for example 18 or -1, falls to the final else and is delivered as
     * onCaptureFailed.
     */
    override fun run() {
        when (kind) {
            // Kind 0 runs once the preview surface is no longer needed. It notifies the not-in-use
            // listener and then clears it, so a later run with the same state does not call it
            // again. It then releases the surface and drops the state's references.
            0 -> {
                val state = arg1 as SurfaceState
                val surface = arg2 as Surface
                val completer = arg3 as ListenableFuture<*>
                val request = arg4 as SurfaceRequest
                androidx.camera.core.Logger.d("TextureViewImpl", "Safe to release surface.")
                val res = state.surfaceNotInUseListener
                if (res != null) {
                    res.onSurfaceNotInUse()
                    state.surfaceNotInUseListener = null
                }
                surface.release()
                // Identity checks keep any newer future or request put on the state after this
                // task was queued. Only the exact objects this task was created with are cleared.
                if (state.surfaceReleaseFuture === completer) {
                    state.surfaceReleaseFuture = null
                }
                if (state.surfaceRequest === request) {
                    state.surfaceRequest = null
                }
            }
            1 -> {
                val track = arg1 as AudioTrack
                val callback = arg2 as AudioSinkListener?
                val handler = arg3 as Handler
                val scope = arg4 as AudioTrackConfig?
                try {
                    track.flush()
                    track.release()
                } finally {
                    // The listener is posted only when one was given and the handler's looper
                    // thread is still alive, so nothing is posted to a handler whose thread has
                    // ended.
                    if (callback != null && handler.looper.thread.isAlive) {
                        handler.post(AudioSinkTask(0, callback, scope))
                    }
                    // The pending count and the executor are shared by every AudioSink release, so
                    // both are read and changed under the one lock. For example, a count of 1
                    // drops to 0 here, which shuts the executor down and sets it to null.
                    synchronized(AudioSink.releaseExecutorLock) {
                        // The last pending release shuts the shared executor down.
                        if (--AudioSink.pendingReleaseCount == 0) {
                            AudioSink.releaseExecutor.shutdown()
                            AudioSink.releaseExecutor = null
                        }
                    }
                }
            }
            2 -> {
                // Kind 2 takes the picture on the calling (main) thread.
                (arg1 as ImageCapture).takePicture(
                    arg2 as ImageCapture.OutputFileOptions,
                    arg3 as Executor,
                    arg4 as ImageCapture.OnImageSavedCallback
                )
            }
            3, 4 -> {
                // Both processors start by setting up their own GL renderer (camera-core keeps it
                // in the private mGlRenderer) for the dynamic range and the shader overrides, and
                // settle the completer with the outcome.
                @Suppress("UNCHECKED_CAST")
                val completer = arg4 as CallbackToFutureAdapter.Completer<Any?>
                // Kind 3 expects a DefaultSurfaceProcessor and kind 4 a DualSurfaceProcessor. arg2
                // is the dynamic range, and arg3 holds the shader overrides keyed by input format.
                val processor = if (kind == 3) arg1 as DefaultSurfaceProcessor else arg1 as DualSurfaceProcessor
                try {
                    // The field is looked up on the processor's runtime class and made accessible
                    // before it is read. Its value is then cast to OpenGlRenderer.
                    val renderer = processor.javaClass.getDeclaredField("mGlRenderer").apply { isAccessible = true }.get(processor) as OpenGlRenderer
                    @Suppress("UNCHECKED_CAST")
                    renderer.init(arg2 as androidx.camera.core.DynamicRange, arg3 as Map<InputFormat, ShaderProvider>)
                    // Success settles the completer with null. A RuntimeException from the field
                    // read or from init settles it exceptionally instead, so the caller's future
                    // completes either way for those outcomes.
                    completer.set(null)
                } catch (e: RuntimeException) {
                    completer.setException(e)
                }
            }
            5 -> {
                CameraX.a(arg1 as CameraFuture, arg2 as CameraX, arg3 as androidx.lifecycle.LifecycleOwner, arg4 as CameraReadyCallback)
            }
            // Kinds 6 to 9 share one pattern. The handler, the WebView and the two event objects
            // are packed into a list in that order. On each run, a new ServiceCore is built from
            // the registrar's binary messenger and codec, using that event's channel name, and the
            // list order is the argument order sent on the channel.
            6 -> {
                val self = arg1 as WebViewClientHandler
                val webView = arg2 as WebView
                val dontResend = arg3 as Message
                val resend = arg4 as Message
                val api = self.api
                val args = listOf(self, webView, dontResend, resend)
                // Every event gets its own ReplyCallback(3). Between kinds 6 to 9, only the number
                // passed to the reply wrapper and, for request errors, the wrapper type differ.
                val replyCallback = ReplyCallback(3)
                val registrar = api.registrar
                ServiceCore(
                    registrar.binaryMessenger,
                    "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onFormResubmission",
                    registrar.codec(),
                    null
                ).send(args, PigeonReply(replyCallback, 12))
            }
            7 -> {
                val self = arg1 as WebViewClientHandler
                val webView = arg2 as WebView
                val errorHandler = arg3 as android.webkit.SslErrorHandler
                val sslError = arg4 as android.net.http.SslError
                val api = self.api
                val args = listOf(self, webView, errorHandler, sslError)
                val replyCallback = ReplyCallback(3)
                val registrar = api.registrar
                ServiceCore(
                    registrar.binaryMessenger,
                    "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedSslError",
                    registrar.codec(),
                    null
                ).send(args, PigeonReply(replyCallback, 13))
            }
            8 -> {
                val self = arg1 as WebViewClientHandler
                val webView = arg2 as WebView
                val request = arg3 as android.webkit.WebResourceRequest
                val requestError = arg4 as android.webkit.WebResourceError
                val api = self.api
                val args = listOf(self, webView, request, requestError)
                val replyCallback = ReplyCallback(3)
                val registrar = api.registrar
                // Unlike kinds 6, 7 and 9, the reply here goes through PigeonHandler, which takes
                // the number first and the callback second.
                ServiceCore(
                    registrar.binaryMessenger,
                    "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError",
                    registrar.codec(),
                    null
                ).send(args, PigeonHandler(10, replyCallback))
            }
            9 -> {
                val self = arg1 as WebViewClientHandler
                val webView = arg2 as WebView
                val request = arg3 as android.webkit.WebResourceRequest
                val errorResponse = arg4 as android.webkit.WebResourceResponse
                val api = self.api
                val args = listOf(self, webView, request, errorResponse)
                val replyCallback = ReplyCallback(3)
                val registrar = api.registrar
                ServiceCore(
                    registrar.binaryMessenger,
                    "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpError",
                    registrar.codec(),
                    null
                ).send(args, PigeonReply(replyCallback, 2))
            }
            10 -> {
                // Starts observing the outbox folder for envelopes.
                (arg1 as EnvelopeFileObserverIntegration).register(arg2 as io.sentry.IScopes, arg3 as io.sentry.SentryOptions)
            }
            // The chunk is built with the options from arg4 only after the running check, so a
            // stopped profiler neither builds nor sends a chunk.
            11 -> {
                // Sends a finished profile chunk while the profiler still runs.
                if ((arg1 as PerfettoContinuousProfiler).isRunning) {
                    (arg2 as io.sentry.IScopes).captureProfileChunk((arg3 as io.sentry.ProfileChunk.Builder).build(arg4 as io.sentry.SentryOptions))
                }
            }
            // arg1 is only cast, which checks its type. If the activity has no window or no decor
            // view yet, the result reference is left unchanged, and the waiter reads whatever
            // value it already held.
            12 -> {
                // Snapshots the activity's view tree for the screenshot, then releases the waiter.
                arg1 as ScreenshotEventProcessor
                @Suppress("UNCHECKED_CAST")
                val result = arg2 as AtomicReference<Any?>
                val activity = arg3 as Activity
                // The latch is counted down in finally, so a thread waiting for the snapshot is
                // released even if snapshotViewHierarchy throws.
                try {
                    val rootView = activity.window?.peekDecorView()?.rootView
                    if (rootView != null) {
                        result.set(ViewHierarchyEventProcessor.snapshotViewHierarchy(rootView))
                    }
                } finally {
                    (arg4 as CountDownLatch).countDown()
                }
            }
            // If peekDecorView() still returns null, this run does nothing: the old callback is
            // not restored and no draw listener is registered.
            13 -> {
                // Once the window has a decor view, puts the old callback back and waits for the
                // next draw.
                val window = arg1 as android.view.Window
                val newDecorView = window.peekDecorView()
                if (newDecorView != null) {
                    window.callback = arg2 as android.view.Window.Callback
                    FirstDrawDoneListener.registerForNextDraw(newDecorView, arg3 as Runnable, arg4 as io.sentry.android.core.BuildInfoProvider)
                }
            }
            // Any Throwable from draw is logged rather than rethrown. The latch is counted down
            // either way, so the screenshot waiter is released even after a failed draw.
            14 -> {
                try {
                    (arg1 as View).draw(arg2 as Canvas)
                } catch (e: Throwable) {
                    (arg3 as ILogger).log(SentryLevel.ERROR, "Taking screenshot failed (view.draw).", e)
                } finally {
                    (arg4 as CountDownLatch).countDown()
                }
            }
            // arg2 and arg3 are passed to error() as nullable strings, and arg4 goes through
            // uncast as the third argument.
            15 -> {
                val logger = arg1 as ResultForwarder
                logger.result.error(arg2 as String?, arg3 as String?, arg4)
            }
            // Kinds 16, 17 and the else branch all read the callback from the holder and cast it
            // to CameraCaptureSession.CaptureCallback at call time. A holder with another callback
            // type therefore fails only when an event is delivered.
            16 -> {
                val holder = arg1 as CaptureCallbackHolder
                (holder.callback as CameraCaptureSession.CaptureCallback).onCaptureCompleted(
                    arg2 as CameraCaptureSession,
                    arg3 as CaptureRequest,
                    arg4 as TotalCaptureResult
                )
            }
            // Progress events carry a partial CaptureResult, not the TotalCaptureResult that kind
            // 16 passes on completion.
            17 -> {
                val holder = arg1 as CaptureCallbackHolder
                (holder.callback as CameraCaptureSession.CaptureCallback).onCaptureProgressed(
                    arg2 as CameraCaptureSession,
                    arg3 as CaptureRequest,
                    arg4 as CaptureResult
                )
            }
            else -> {
                val holder = arg1 as CaptureCallbackHolder
                (holder.callback as CameraCaptureSession.CaptureCallback).onCaptureFailed(
                    arg2 as CameraCaptureSession,
                    arg3 as CaptureRequest,
                    arg4 as CaptureFailure
                )
            }
        }
    }
}
