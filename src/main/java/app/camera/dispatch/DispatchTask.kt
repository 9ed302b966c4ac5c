/*
 * Packs a deferred action into one Runnable: five untyped slots plus a case id, with run casting
 * the slots to the types that case expects and then doing the work. Case 0 hands a preview's new
 * surface request to its configured listener, case 1 handles a recoverable sign-in error, and
 * cases 2 and 3 forward WebView login and HTTP-auth events over Pigeon channels. Every other id
 * snapshots a view hierarchy for a thread waiting on a latch. Slot order per case is fixed by
 * whoever builds the task, and a mismatch fails with ClassCastException only when run executes.
 */
package app.camera.dispatch

import android.view.View
import android.webkit.HttpAuthHandler
import android.webkit.WebView

import androidx.camera.core.impl.CameraInternal
import androidx.camera.core.impl.Timebase
import androidx.camera.core.processing.SurfaceEdge

import app.callback.PigeonCallback
import app.callback.PigeonReply
import app.callback.WebViewClientProxy
import app.core.ServiceCore
import app.config.UseCaseOptions
import app.signin.SignInDelegate
import app.signin.SignInError
import app.signin.TokenCallback

import com.google.android.gms.auth.UserRecoverableAuthException

import io.sentry.ILogger
import io.sentry.SentryLevel
import io.sentry.android.core.ViewHierarchyEventProcessor
import io.sentry.internal.viewhierarchy.ViewHierarchyExporter

import java.util.Objects
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

/**
 * Slots are read only inside run, so the task can be built on one thread and run on another.
 * Nullable casts mark slots that may hold null, such as the account name in cases 1 and 2.
 */
class DispatchTask(val first: Any?, val second: Any?, val third: Any?, val fourth: Any?, val fifth: Any?, val caseId: Int) : Runnable {

    override fun run() {
        when (caseId) {
            0 -> {
                val preview = first as PreviewCase
                val surfaceEdge = second as SurfaceEdge
                val cameraInternal = third as CameraInternal
                val options = fourth as UseCaseOptions
                val timebase = fifth as Timebase
                // Identity check: the surface request is made only if the camera captured when the
                // task was built is still the preview's camera; otherwise the task does nothing.
                if (cameraInternal === preview.camera) {
                    preview.surfaceRequest = surfaceEdge.createSurfaceRequest(cameraInternal)
                    // The listener option must be set, because requireNonNull throws
                    // NullPointerException before any callback runs if it is missing.
                    val listener = options.retrieveOption(UseCaseOptions.OPTION_SURFACE_LISTENER) as SurfaceRequestListener?
                    Objects.requireNonNull(listener)
                    listener!!.onSurfaceRequested(preview.surfaceRequest, timebase)
                    // Runs after surfaceRequest is assigned, so the readiness check sees the new
                    // request.
                    preview.sendTransformationInfoIfReady()
                }
            }
            1 -> {
                val delegate = first as SignInDelegate
                // Recovery is tried only when requested and no other operation is pending. If one
                // is pending, the error goes straight to the callback, so a second recovery
                // activity is not started on top of the first.
                val shouldRecover = second as Boolean
                val callback = third as TokenCallback
                val e = fourth as UserRecoverableAuthException
                val accountName = fifth as String?
                if (shouldRecover && delegate.pendingOperation == null) {
                    val activity = delegate.activity
                    if (activity == null) {
                        // Without an activity there is nothing to start the recovery intent from,
                        // so the error carries the exception's own message instead.
                        callback.onError(SignInError("user_recoverable_auth", "Cannot recover auth because app is not in foreground. " + e.localizedMessage))
                    } else {
                        // The pending operation is stored before the activity starts, so the
                        // callback and account name are already recorded by the time a result can
                        // arrive.
                        delegate.setPendingOperation("getTokens", null, null, null, callback, accountName)
                        activity.startActivityForResult(e.intent, 53294)
                    }
                } else {
                    callback.onError(SignInError("user_recoverable_auth", e.localizedMessage))
                }
            }
            2 -> {
                val proxy = first as WebViewClientProxy
                val webView = second as WebView
                val realm = third as String
                val account = fourth as String?
                val args = fifth as String
                val api = proxy.api
                val callback = PigeonCallback(3)
                val registrar = api.registrar
                val messenger = registrar.binaryMessenger
                val codec = registrar.codec()
                // The argument list is encoded in order, so its element order must match what the
                // receiving side of this channel expects. Each send gets a fresh callback and
                // reply.
                ServiceCore(messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedLoginRequest", codec, null)
                    .send(listOf(proxy, webView, realm, account, args), PigeonReply(callback, 4))
            }
            3 -> {
                val proxy = first as WebViewClientProxy
                val webView = second as WebView
                val httpAuthHandler = third as HttpAuthHandler
                val host = fourth as String
                val realm = fifth as String
                val api = proxy.api
                val callback = PigeonCallback(3)
                val registrar = api.registrar
                val messenger = registrar.binaryMessenger
                val codec = registrar.codec()
                // Same flow as case 2, on the HTTP-auth channel, with the auth handler, host and
                // realm as arguments.
                ServiceCore(messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpAuthRequest", codec, null)
                    .send(listOf(proxy, webView, httpAuthHandler, host, realm), PigeonReply(callback, 11))
            }
            else -> {
                // Snapshots the view hierarchy on the main thread for the waiting event processor.
                try {
                    // Slot casts are unchecked. The snapshot is stored before the latch is
                    // released, so a thread woken by countDown reads the finished value from the
                    // reference. If snapshotting throws, only the log call runs.
                    @Suppress("UNCHECKED_CAST")
                    (first as AtomicReference<Any?>).set(ViewHierarchyEventProcessor.snapshotViewHierarchy(second as View, third as List<ViewHierarchyExporter>))
                    (fourth as CountDownLatch).countDown()
                } catch (t: Throwable) {
                    (fifth as ILogger).log(SentryLevel.ERROR, "Failed to process view hierarchy.", t)
                }
            }
        }
    }
}
