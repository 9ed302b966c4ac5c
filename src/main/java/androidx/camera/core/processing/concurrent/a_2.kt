/*
 * Packs many unrelated deferred actions into one Runnable: the integer a chooses a branch in
 * run(), and b is the single object that branch casts and acts on. Most branches just forward b to
 * one method. A few carry their own logic: a lifecycle pause and stop dispatch, a lock-guarded
 * countdown, a connectivity report, and a weak-reference cleanup loop that reschedules itself. A
 * mismatched a and b pair fails only when run() executes, as a ClassCastException from the cast.
 */
package androidx.camera.core.processing.concurrent

import app.activity.ActivityAction
import app.activity.PendingRunnableHolder
import app.callback.AnimationSourceType
import app.callback.InstanceManagerApi
import app.callback.RemovalCallback
import app.connectivity.ConnectivityReceiver
import app.core.ServiceCore
import app.media.CodecCallback
import app.messaging.PayloadCodec
import app.network.NetworkTypes
import app.reply.ReplyAdapter
import app.task.DeferredTask

import android.app.Activity
import android.net.ConnectivityManager
import android.os.HandlerThread
import android.widget.EditText

import androidx.core.app.ActivityCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.firebase.installations.FirebaseInstallations
import com.alrodor.identity.platform.network.wss.TimeoutManager
import com.alrodor.identity.platform.network.wss.WebSocketManager
import com.ixrevan.sns.core.widget.SNSApplicantDataFieldView
import com.ixrevan.sns.core.widget.SNSCommonBottomSheetView
import com.ixrevan.sns.core.widget.SNSErrorBottomSheetView
import com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataSelectionCountryFieldView
import com.ixrevan.sns.internal.features.presentation.camera.photo.document.g_2

import io.flutter.embedding.android.s_2
import io.flutter.plugin.platform.q_2
import io.sentry.android.core.anr.AnrProfilingIntegration
import io.sentry.android.core.internal.modules.AssetsModulesLoader
import io.sentry.android.ndk.NdkScopeObserver
import io.sentry.android.replay.ReplayIntegration
import io.sentry.android.replay.RootViewsSpy
import io.sentry.logger.LoggerBatchProcessor
import io.sentry.metrics.MetricsBatchProcessor

import java.lang.ref.WeakReference

/**
 * a must match the type that its branch casts b to. Any value outside 0 to 28 falls to the last
 * branch.
 */
class a_2(
    @JvmField val a: Int,
    @JvmField val b: Any?
) : Runnable {

    // Runs the action selected by [a] on the target held in [b].
    override fun run() {
        when (a) {
            0 -> DualSurfaceProcessor.d(b as DualSurfaceProcessor)
            1 -> DualSurfaceProcessorNode.a(b as DualSurfaceProcessorNode)
            2 -> {
                val processor = b as ProcessLifecycleOwner
                val registry = processor.f
                val lifecycleOwner = ProcessLifecycleOwner.i

                // ON_PAUSE is handled before ON_STOP, and ON_STOP also needs c, which the pause
                // step may have just set. With b and a both 0, one run dispatches ON_PAUSE and
                // then ON_STOP and sets c and d to true. With b nonzero and c not already true,
                // nothing is dispatched.
                if (processor.b == 0) {
                    processor.c = true
                    registry.e(Lifecycle.Event.ON_PAUSE)
                }
                if (processor.a == 0 && processor.c) {
                    registry.e(Lifecycle.Event.ON_STOP)
                    processor.d = true
                }
            }
            3 -> {
                val holder = b as PendingRunnableHolder
                // pending is cleared only after it returns, so if it throws, pending stays set.
                val runnable = holder.pending
                if (runnable != null) {
                    runnable.run()
                    holder.pending = null
                }
            }
            4 -> ActivityAction.perform(b as ActivityAction)
            5 -> ActivityCompat.a(b as Activity)
            6 -> FirebaseInstallations.d(b as FirebaseInstallations)
            7 -> (b as TimeoutManager).handleConnectTimeout()
            8 -> (b as WebSocketManager).runSendProcessor()
            9 -> SNSApplicantDataFieldView.d(b as SNSApplicantDataFieldView)
            10 -> SNSCommonBottomSheetView.k(b as SNSCommonBottomSheetView)
            11 -> SNSErrorBottomSheetView.k(b as SNSErrorBottomSheetView)
            12 -> SNSApplicantDataSelectionCountryFieldView.g(b as EditText)
            13 -> g_2.o(b as g_2)
            14 -> com.ixrevan.sns.internal.features.presentation.preview.selfie.a_2.a(
                b as com.ixrevan.sns.internal.features.presentation.preview.selfie.a_2
            )
            15 -> {
                val callback = b as CodecCallback
                // The count drops only while stopped is false. From 1 it reaches 0 and complete()
                // is called. From 0 it goes to -1 and an IllegalStateException is stored in error
                // instead. The inner synchronized block re-enters the same monitor, which JVM
                // monitors allow.
                synchronized(callback.lock) {
                    if (!callback.stopped) {
                        callback.pendingCount--
                        if (callback.pendingCount <= 0) {
                            if (callback.pendingCount < 0) {
                                val exception = IllegalStateException()
                                synchronized(callback.lock) {
                                    callback.error = exception
                                }
                            } else {
                                callback.complete()
                            }
                        }
                    }
                }
            }
            16 -> (b as HandlerThread).quit()
            17 -> (b as DeferredTask).runDeferred()
            18 -> {
                val receiver = b as ConnectivityReceiver
                val result = receiver.events
                // The network type is worked out from the capabilities of the currently active
                // network and delivered through events.success each time this branch runs.
                val connectivityManager = receiver.connectivity.manager as ConnectivityManager
                result.success(NetworkTypes.fromCapabilities(connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)))
            }
            19 -> {
                val animationSource = b as AnimationSourceType
                if (!animationSource.stopped) {
                    // Drains every reference queued so far, and poll() returning null ends the
                    // loop. Each reference found in identifiers has its id removed from both
                    // instance maps, and a removeStrongReference message is sent with that id.
                    // References not in identifiers are just dropped.
                    while (true) {
                        val reference = animationSource.referenceQueue.poll() as WeakReference<Any>? ?: break
                        val identifiers = animationSource.identifiers
                        val identifier = identifiers.remove(reference)
                        if (identifier != null) {
                            animationSource.weakInstances.remove(identifier)
                            animationSource.strongInstances.remove(identifier)
                            val listener = animationSource.finalizationListener
                            val longValue: Long = identifier
                            val api = listener.api as InstanceManagerApi
                            val removalCallback = RemovalCallback(longValue)
                            ServiceCore(
                                api.messenger,
                                "dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference",
                                InstanceManagerApi.codec.value as PayloadCodec,
                                null
                            ).send(listOf(identifier), ReplyAdapter(26, removalCallback))
                        }
                    }
                    // Reposts releaseRunnable after cleanupInterval so the cleanup repeats. Once
                    // stopped is true, this branch does nothing and the cycle ends.
                    animationSource.handler.postDelayed(animationSource.releaseRunnable, animationSource.cleanupInterval)
                }
            }
            20 -> (b as q_2).g(false)
            21 -> AnrProfilingIntegration.a(b as AnrProfilingIntegration)
            22 -> AssetsModulesLoader.a(b as AssetsModulesLoader)
            23 -> NdkScopeObserver.a(b as NdkScopeObserver)
            24 -> ReplayIntegration.a(b as ReplayIntegration)
            25 -> RootViewsSpy.Companion.a(b as RootViewsSpy)
            26 -> LoggerBatchProcessor.a(b as LoggerBatchProcessor)
            27 -> MetricsBatchProcessor.a(b as MetricsBatchProcessor)
            28 -> {
                val tracker = b as s_2
                // b is cleared first. Then, if the drag helper exists and its f() returns true,
                // tracker.a(...) is invoked with the stored a. Otherwise, if field i equals 2, the
                // state is set to a directly. If neither holds, only the flag changes.
                tracker.b = false
                val materialSideSheetBehavior = tracker.d as SideSheetBehavior<*>
                val viewDragHelper = materialSideSheetBehavior.j
                if (viewDragHelper != null && viewDragHelper.f()) {
                    tracker.a(tracker.a)
                } else if (materialSideSheetBehavior.i == 2) {
                    materialSideSheetBehavior.setStateInternal(tracker.a)
                }
            }
            else -> (b as com.google.android.material.textfield.b_2).t(true)
        }
    }
}
