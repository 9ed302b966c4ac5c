/*
 * Wraps one object in the delegate field and exposes it through many unrelated callback, factory
 * and messenger interfaces. Most methods cast delegate to the type they need and forward to it, so
 * an instance serves only the methods that match what its constructor stored; any other method
 * fails with ClassCastException. The methods cover several areas: Flutter messaging, media loader
 * callbacks, Retrofit responses turned into coroutine resumptions, crypto provider selection,
 * camera recording completion and push statistics reports. Instances keep no state besides
 * delegate, though the push methods read and write shared singletons such as the push client.
 */
package app.bridge

import android.content.Context
import android.os.Build
import android.text.TextUtils
import androidx.camera.camera2.internal.compat.quirk.CaptureSessionOnClosedNotCalledQuirk
import androidx.camera.core.Logger
import androidx.camera.core.impl.Quirks
import androidx.camera.core.impl.utils.futures.FutureCallback
import androidx.camera.video.Recorder
import androidx.core.util.Preconditions
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.upstream.Loader
import androidx.media3.exoplayer.upstream.LoaderErrorThrower
import androidx.media3.exoplayer.util.SntpClient
import appid.AppIdSource
import cache.LruMap
import client.PushClient
import com.google.android.datatransport.runtime.dagger.internal.Factory
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_SchemaVersionFactory
import com.google.android.datatransport.runtime.scheduling.persistence.SchemaManager_Factory
import crypto.EngineFactory
import com.google.crypto.tink.subtle.EngineWrapper
import command.NotificationArrivedCommand
import app.core.ServiceCore
import events.EventSource
import io.flutter.embedding.engine.dart.DartMessenger
import io.flutter.embedding.engine.systemchannels.SensitiveContentChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.JSONMessageCodec
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CancellableContinuation
import registry.ServicesRegistry
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Invocation
import retrofit2.Response
import support.PackageVersions
import support.PushLog
import support.PushStats
import system.SystemPushInfo
import task.PushEvent
import java.io.IOException
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.security.Provider
import java.security.Security
import java.util.ConcurrentModificationException
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class DelegatingCallbacks :
    ResultCallback,
    FutureCallback<Any?>,
    MethodChannel.MethodCallHandler,
    Factory<Any>,
    EngineFactory.Policy<Any>,
    LoaderErrorThrower,
    EventChannel.StreamHandler,
    Callback<Any?>,
    Loader.Callback<Loader.Loadable>,
    BinaryMessenger {
    /**
     * Set once by a constructor and never reassigned; its runtime type decides which methods can
     * be called. It is null when built from a null object or from Quirks that lack the quirk.
     */
    @JvmField
    val delegate: Any?

    constructor(objectType: Int) {
        // objectType 9 gives an LruMap built with 5, 1.0f and false, 14 gives a
        // CopyOnWriteArrayList, and any other value, including 0 or a negative, gives an empty
        // HashSet.
        this.delegate =
            when (objectType) {
                9 -> LruMap(5, 1.0f, false)
                14 -> CopyOnWriteArrayList<Any?>()
                else -> HashSet<Any?>()
            }
    }

    constructor(wrappedObject: Any?) : super() {
        this.delegate = wrappedObject
    }

    constructor(quirks: Quirks) {
        // Stores the CaptureSessionOnClosedNotCalledQuirk from the set, or null when the set does
        // not contain it.
        this.delegate = quirks.get(CaptureSessionOnClosedNotCalledQuirk::class.java)
    }

    constructor(messenger: BinaryMessenger) {
        // Wraps the messenger in a ServiceCore on the key-event channel name, with the JSON codec
        // and a null last argument.
        this.delegate = ServiceCore(messenger, "flutter/keyevent", JSONMessageCodec.INSTANCE, null)
    }

    /**
     * Reports a notification-arrival statistic for the PushEvent in delegate, but only when the
     * push engine version passes the check below. The version comes from the value cached on
     * PushClient or, on first use, from the version code of the system push package.
     */
    fun reportNotificationArrived() {
        val pushClient = PushClient.getInstance()
        val context: Context? = pushClient.context
        var engineSdkVersion = -1L
        // With no context the version stays -1, which fails the check below, so nothing is
        // reported.
        if (context != null) {
            // The engine version is resolved once and cached on the client.
            if (pushClient.engineSdkVersion == null) {
                val systemPushPackage = SystemPushInfo.getPackageName(context)
                // A missing package name leaves the version at -1 and that value is cached too, so
                // later calls skip the lookup and also return early.
                if (TextUtils.isEmpty(systemPushPackage)) {
                    PushLog.error("Utility", "systemPushPkgName is null")
                } else {
                    engineSdkVersion = PackageVersions.getVersionCode(context, systemPushPackage)
                }
                pushClient.engineSdkVersion = engineSdkVersion
            }
            engineSdkVersion = pushClient.engineSdkVersion!!
        }
        // Versions below 1400 are rejected except exactly 1340: 1339 and 1399 return here, while
        // 1340 and 1400 go on to report.
        if (engineSdkVersion < 1400L && engineSdkVersion != 1340L) {
            PushLog.warn(
                "OnNotificationArrivedTask",
                "引擎版本太低，不支持正向展示功能，pushEngineSDKVersion：" + engineSdkVersion.toString(),
            )
            return
        }

        // The map carries the message id, the app id when it is non-empty, and the fixed entries
        // srt, type and dtp set to "1", and is sent with event code 6.
        val statDataMap: MutableMap<String?, String?> = HashMap<String?, String?>()
        statDataMap.put("srt", "1")
        // delegate must be a PushEvent whose command is a NotificationArrivedCommand, or the casts
        // throw before anything is reported.
        val command = (delegate as PushEvent).command

        statDataMap.put(
            "message_id",
            ((command) as NotificationArrivedCommand).messageId.toString(),
        )
        // The app id comes from the registry's shared AppIdSource; a null or empty id is left out
        // of the map rather than sent blank.
        val remoteAppId = (ServicesRegistry.sharedInstance.get() as AppIdSource).getAppId()
        if (!TextUtils.isEmpty(remoteAppId)) {
            statDataMap.put("app_id", remoteAppId)
        }

        statDataMap.put("type", "1")
        statDataMap.put("dtp", "1")
        PushStats.report(6L, statDataMap)
    }

    /**
     * Reports a click for the same kind of event as reportNotificationArrived, using the keys
     * messageID and remoteAppId and event code 2122, with no engine version check.
     */
    fun reportNotificationClicked() {
        val dataMap: MutableMap<String?, String?> = HashMap<String?, String?>()
        dataMap.put(
            "messageID",
            ((this.delegate as PushEvent).command as NotificationArrivedCommand).messageId.toString(),
        )
        val remoteAppId = (ServicesRegistry.sharedInstance.get() as AppIdSource).getAppId()
        if (!TextUtils.isEmpty(remoteAppId)) {
            dataMap.put("remoteAppId", remoteAppId)
        }
        PushStats.report(2122L, dataMap)
    }

    /**
     * The BinaryMessenger methods forward to a DartMessenger in delegate; the shorter overloads
     * pass null for the reply callback or the task queue.
     */
    override fun makeBackgroundTaskQueue(options: BinaryMessenger.TaskQueueOptions): BinaryMessenger.TaskQueue {
        return (delegate as DartMessenger).makeBackgroundTaskQueue(options)
    }

    override fun send(channel: String, message: ByteBuffer?) {
        (delegate as DartMessenger).send(channel, message, null)
    }

    override fun send(
        channel: String,
        message: ByteBuffer?,
        callback: BinaryMessenger.BinaryReply?,
    ) {
        (delegate as DartMessenger).send(channel, message, callback)
    }

    override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) {
        (delegate as DartMessenger).setMessageHandler(channel, handler, null)
    }

    override fun setMessageHandler(
        channel: String,
        handler: BinaryMessenger.BinaryMessageHandler?,
        taskQueue: BinaryMessenger.TaskQueue?,
    ) {
        (delegate as DartMessenger).setMessageHandler(channel, handler, taskQueue)
    }

    @Throws(IOException::class)
    override fun maybeThrowError() {
        // Throws, as IOException, any error the DASH source recorded while refreshing its source
        // info.
        val source = delegate as DashMediaSource
        source.maybeThrowSourceInfoRefreshError()
    }

    /**
     * The retry count is ignored, so this check is the same as the no-argument form.
     */
    override fun maybeThrowError(minRetryCount: Int) = maybeThrowError()

    /**
     * delegate is a UtcTimingCallback whose source is the DashMediaSource; a finished load counts
     * as success only if the SNTP client has initialized.
     */
    override fun onLoadCompleted(loadable: Loader.Loadable, elapsedRealtimeMs: Long, loadDurationMs: Long) {
        val callback = this.delegate as UtcTimingCallback
        // The flag is read under SntpClient's value lock, the same lock its writers hold.
        val initialized: Boolean = SntpClient.isInitialized()
        // An uninitialized client is reported to the media source as a UTC timestamp resolution
        // error wrapping a ConcurrentModificationException, and onInitialized is not called.
        if (!initialized) {
            val error = IOException(ConcurrentModificationException())
            (callback.source as DashMediaSource).onUtcTimestampResolutionError(error)
            return
        }
        callback.onInitialized()
    }

    override fun onLoadError(
        loadable: Loader.Loadable,
        elapsedRealtimeMs: Long,
        loadDurationMs: Long,
        error: IOException,
        errorCount: Int,
    ): Loader.LoadErrorAction {
        ((delegate as UtcTimingCallback).source as DashMediaSource).onUtcTimestampResolutionError(error)
        // Every load error goes to the media source and the loader is told not to retry, so one
        // failure ends this timing attempt.
        return Loader.DONT_RETRY
    }

    override fun onLoadCanceled(
        loadable: Loader.Loadable,
        elapsedRealtimeMs: Long,
        loadDurationMs: Long,
        released: Boolean,
    ) {
    }

    /**
     * Builds a new SchemaManager on each call from three parts: the Context supplied by the
     * javax.inject Provider in delegate, the fixed events database name and the event store
     * module's schema version.
     */
    override fun get(): Any {
        val context = (delegate as javax.inject.Provider<*>).get() as Context
        val schemaVersion = EventStoreModule_SchemaVersionFactory.schemaVersion()
        return SchemaManager_Factory.newInstance(context, "com.google.android.datatransport.events", schemaVersion)
    }

    @Throws(GeneralSecurityException::class)
    override fun getInstance(algorithm: String): Any {
        val providers =
            arrayOf<String?>(
                "GmsCore_OpenSSL",
                "AndroidOpenSSL",
                "Conscrypt",
            )
        val preferredProviders: MutableList<Provider> = ArrayList<Provider>()

        for (providerName in providers) {
            val preferredProvider =
                Security.getProvider(providerName)
            if (preferredProvider != null) {
                preferredProviders.add(preferredProvider)
            }
        }

        // Only the first failure is kept as the cause. If none of the three providers is
        // installed, the loop does not run and the exception has a null cause.
        var lastException: Exception? = null
        for (preferredProvider in preferredProviders) {
            try {
                return (delegate as EngineWrapper<*>).getInstance(algorithm, preferredProvider)
            } catch (e: Exception) {
                lastException = lastException ?: e
            }
        }

        throw GeneralSecurityException(
            "No good Provider found.",
            lastException,
        )
    }

    override fun onCallback(value: Any?) {
        // A null value is treated as false, so the waitable always receives a plain boolean.
        val flag = value as Boolean?
        val waitable = (delegate as CallbackTarget).result as WaitableResult
        // The value is written and notifyAll is called while holding the lock, as notifyAll
        // requires; Kotlin needs the cast to Object to call it.
        synchronized(waitable.lock) {
            waitable.value = flag != null && flag
            (waitable.lock as Object).notifyAll()
        }
    }

    /**
     * Stops the stream by clearing the source's sink, then calls dispatch with the sink now null.
     */
    override fun onCancel(arguments: Any?) {
        val source = this.delegate as EventSource
        source.eventSink = null
        source.dispatch()
    }

    /**
     * Attaches the new sink, then calls dispatch with it in place.
     */
    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        val source = this.delegate as EventSource
        source.eventSink = events
        source.dispatch()
    }

    /**
     * Serves the sensitive-content channel. Calls are answered only while the channel has a method
     * handler; without one they receive no reply at all.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val channel = this.delegate as SensitiveContentChannel
        if (channel.sensitiveContentMethodHandler != null) {
            when (call.method) {
                "SensitiveContent.getContentSensitivity" -> {
                    try {
                        // Handler values 0, 1 and 2 are sent unchanged; any other value, such as
                        // -1 or 7, is sent as 3.
                        val sensitivity =
                            when (channel.sensitiveContentMethodHandler.getContentSensitivity()) {
                                0 -> 0
                                1 -> 1
                                2 -> 2
                                else -> 3
                            }
                        result.success(sensitivity)
                    } catch (e: IllegalStateException) {
                        result.error("error", e.message, null)
                    } catch (e: IllegalArgumentException) {
                        result.error("error", e.message, null)
                    }
                }

                "SensitiveContent.setContentSensitivity" -> {
                    val sensitivityIndex = call.arguments as Int
                    try {
                        val handler = channel.sensitiveContentMethodHandler
                        // Only indexes 0 to 2 are accepted. 3 or any other value throws
                        // IllegalArgumentException, which the catch below returns to the caller as
                        // an "error" result.
                        val sensitivity =
                            when (sensitivityIndex) {
                                0 -> 0
                                1 -> 1
                                2 -> 2
                                else -> throw IllegalArgumentException(
                                    "contentSensitivityIndex " + sensitivityIndex +
                                        " not known to the SensitiveContentChannel.",
                                )
                            }
                        handler.setContentSensitivity(sensitivity)
                        result.success(null)
                    } catch (e: IllegalStateException) {
                        result.error("error", e.message, null)
                    } catch (e: IllegalArgumentException) {
                        result.error("error", e.message, null)
                    }
                }

                "SensitiveContent.isSupported" -> {
                    // Support is judged only from the API level: true on SDK 35 and above.
                    result.success(Build.VERSION.SDK_INT >= 35)
                }

                else -> result.notImplemented()
            }
        }
    }

    /**
     * Completes the suspended coroutine in delegate from a Retrofit response. A 2xx response with
     * a body resumes with that body; a 2xx response with a null body, or any non-2xx response,
     * resumes with an exception.
     */
    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        @Suppress("UNCHECKED_CAST")
        val continuation = this.delegate as CancellableContinuation<Any?>
        if (response.isSuccessful) {
            val body = response.body()
            if (body == null) {
                // The request's Invocation tag names the interface method for the message; a
                // request without that tag throws KotlinNullPointerException directly from this
                // callback.
                val invocation = call.request().tag(Invocation::class.java)
                    ?: throw KotlinNullPointerException()
                val method = invocation.method()
                val message = "Response from " + method.declaringClass.name + '.' + method.name +
                    " was null but response body type was declared as non-null"
                continuation.resumeWithException(KotlinNullPointerException(message))
                return
            }
            continuation.resume(body)
            return
        }
        // Non-2xx responses become an HttpException, which keeps the response so the caller can
        // inspect it.
        continuation.resumeWithException(HttpException(response))
    }

    /**
     * Network or conversion failures resume the coroutine with the same throwable.
     */
    override fun onFailure(call: Call<Any?>, t: Throwable) {
        @Suppress("UNCHECKED_CAST")
        (delegate as CancellableContinuation<Any?>).resumeWithException(t)
    }

    /**
     * The encoders finished normally, so the recording is finalized with whatever stop error and
     * cause the Recorder has already stored.
     */
    override fun onSuccess(result: Any?) {
        Logger.d("Recorder", "Encodings end successfully.")
        val recorder = this.delegate as Recorder
        recorder.finalizeInProgressRecording(recorder.mRecordingStopError, recorder.mRecordingStopErrorCause)
    }

    override fun onFailure(t: Throwable) {
        val recorder = this.delegate as Recorder
        // checkState throws IllegalStateException when no recording is in progress, before
        // anything is logged or finalized.
        Preconditions.checkState(recorder.mInProgressRecording != null, "In-progress recording shouldn't be null")
        Logger.d("Recorder", "Encodings end with error: " + t)
        // 8: no valid data was written, 6: encoding failed
        recorder.finalizeInProgressRecording(if (recorder.mMediaMuxer == null) 8 else 6, t)
    }
}
