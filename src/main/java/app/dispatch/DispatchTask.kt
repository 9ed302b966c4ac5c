/*
 * Runs one of many unrelated deferred actions as a single Runnable. It holds three untyped
 * arguments and an integer kind, and run() switches on the kind to cast the arguments and act on
 * them. The actions include loading emoji font metadata, configuring camera video encoder
 * sessions, wiring audio callbacks, scheduling transport events, stopping codecs, forwarding HTTP
 * and WebView callbacks, and invoking library lambdas. The task keeps no state beyond its four
 * constructor fields. Each kind must therefore be paired with arguments of exactly the types its
 * branch casts to, or run() fails with a ClassCastException on whatever executor it was posted to.
 */
package app.dispatch

import app.camera.dispatch.CameraRecorder
import app.camera.dispatch.ConstantsHolder
import app.camera.dispatch.DispatchRunnable
import app.camera.dispatch.EncoderSession
import app.camera.dispatch.EncoderSpec
import app.camera.dispatch.RecorderSurfaceListener
import app.camera.dispatch.SessionCompleter
import app.camera.dispatch.SessionConfigurer
import app.camera.dispatch.SurfaceUpdateCallback
import app.dispatch2.DispatchSession

import app.events.EventMessage
import app.events.EventSink

import app.analytics.AnalyticsDispatcher
import app.analytics.PlaybackEngine

import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.webkit.ClientCertRequest
import android.webkit.WebResourceRequest
import android.webkit.WebView

import androidx.camera.core.ImageProcessor
import androidx.camera.core.Logger
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.impl.Observable
import androidx.camera.core.impl.SessionConfig
import androidx.camera.core.impl.Timebase
import androidx.camera.core.impl.utils.Threads
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.core.processing.DefaultSurfaceProcessor
import androidx.camera.core.processing.InternalImageProcessor
import androidx.camera.core.processing.SurfaceEdge
import androidx.camera.core.processing.SurfaceProcessorNode
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.camera.video.internal.compat.quirk.StopCodecAfterSurfaceRemovalCrashMediaServerQuirk
import androidx.fragment.app.H0_2
import androidx.fragment.app.w0

import com.ixrevan.idensic.mobile.sdk.plugin.MethodCallHandler
import com.ixrevan.idensic.mobile.sdk.plugin.`MethodCallHandler$buildSdk$stateHandler$1`
import com.ixrevan.idensic.mobile.sdk.plugin.bridge.SNSPluginRemoteMethodBridge
import com.ixrevan.sns.core.data.model.SNSSDKState
import com.xiaomi.push.service.j0_2

import app.loader.FutureCallbackAdapter
import app.loader.SessionCallback

import io.sentry.android.ndk.NdkScopeObserver

import java.io.IOException
import java.io.OutputStream
import java.util.Objects
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.atomic.AtomicBoolean

import app.enums.KeyBuilder
import app.collections.ResultMapper
import app.collections.RuleSource
import app.bridge.ShareUtils
import app.core.ServiceCore
import app.concurrent.PushSender
import app.concurrent.StringDecoder
import app.lists.ListFactory
import app.push.util.ClientReportStore

import app.audio.AudioRecordCompat
import app.call.CallHolder
import app.callback.ReplyCallback
import app.callback.ReplyHandler
import app.callback.WebViewClientApi
import app.check.Checks
import app.codec.CallbackRunnable
import app.codec.EncodeException
import app.codec.EncoderCallback
import app.codec.EncoderCallbackRelay
import app.codec.ErrorCallback
import app.codec.StateObservable
import app.codec.SurfaceInput
import app.common.ClientConfig
import app.common.EventDescriptor
import app.common.PeriodQueueTracker
import app.http.HttpCall
import app.http.HttpResponse
import app.http.ResponseCallback
import app.model.ModelManager
import app.model.ModelObserver
import app.model.Operation
import app.net.SocketWriter
import app.quirks.CodecQuirks
import app.recording.AudioStreamWrapper
import app.recording.MicrophoneSource
import app.recording.RecordCallback
import app.scheduling.BackendManager
import app.sound.StreamCallback
import app.source.PeriodId
import app.timing.TimeSource
import app.worker.WorkScheduler

/**
 * The kind value selects the branch in run(): 0 through 28 have their own branches, and every
 * other value, including negatives, falls through to the else branch.
 */
class DispatchTask(
    @JvmField val firstArg: Any?,
    @JvmField val secondArg: Any?,
    @JvmField val thirdArg: Any?,
    @JvmField val kind: Int
) : Runnable {

    /**
     * Builds a kind 6 task in which config becomes thirdArg; timeSource is accepted but not stored
     * anywhere.
     */
    constructor(backendManager: BackendManager?, event: EventDescriptor?, timeSource: TimeSource?, config: ClientConfig?) : this(
        backendManager,
        event,
        config,
        6
    )

    /**
     * Builds a kind 7 task from callback, message and cause; index is accepted but not stored.
     */
    constructor(callback: EncoderCallback?, index: Int, message: String?, cause: Throwable?) : this(
        callback,
        message,
        cause,
        7
    )

    /**
     * Every branch starts by casting firstArg, secondArg and thirdArg to the types that branch
     * needs, so a wrongly built task fails here rather than at construction.
     */
    override fun run() {
        when (this.kind) {
            0 -> {
                val loader = this.firstArg as ClientReportStore
                val loadCallback = this.secondArg as StringDecoder
                val threadPoolExecutor = this.thirdArg as ThreadPoolExecutor

                try {
                    // A null result is turned into a RuntimeException, which the catch below
                    // handles like any other load failure.
                    val fetcher = PushSender.createFontConfig(loader.context)
                    if (fetcher == null) {
                        throw RuntimeException("EmojiCompat font provider not available on this device.")
                    }

                    val provider = fetcher.metadataLoader as FontMetadataLoader
                    // The executor is assigned inside synchronized(provider.lock), so it is
                    // published under the same monitor that other code holding that lock reads it
                    // through.
                    synchronized(provider.lock) {
                        provider.executor = threadPoolExecutor
                    }

                    // Create the listener wrapper
                    val listener = LoaderCallback(loadCallback, threadPoolExecutor)

                    // Add the listener
                    (fetcher.metadataLoader as MetadataLoader).load(listener)

                } catch (e: Throwable) {
                    // Any failure, including a missing provider, is passed to loadCallback, and
                    // the pool is shut down so its threads do not outlive the failed load.
                    loadCallback.fail(e)
                    threadPoolExecutor.shutdown()
                }
            }

            1 -> {
                val recorder = this.firstArg as CameraRecorder
                val surfaceRequest = this.secondArg as SurfaceRequest
                val timebase = this.thirdArg as Timebase

                // An earlier request that has not been serviced is told that no surface will come,
                // so its requester is not left waiting, and only then is it replaced.
                if (recorder.surfaceRequest != null && !recorder.surfaceRequest!!.isServiced) {
                    recorder.surfaceRequest!!.willNotProvideSurface()
                }

                // The new request and timebase are stored before configure runs, so configure and
                // any later reads see the current pair.
                recorder.surfaceRequest = surfaceRequest
                recorder.timebase = timebase
                recorder.configure(surfaceRequest, timebase, true)
            }

            2 -> {
                val surfaceListener = this.firstArg as RecorderSurfaceListener
                val surfaceRequest = this.secondArg as SurfaceRequest
                val timebase = this.thirdArg as Timebase
                val recorder = surfaceListener.recorder as CameraRecorder

                // A request that has already been serviced skips session setup and reaches only
                // the warning log at the end of this branch.
                if (!surfaceRequest.isServiced) {
                    val videoEncoderSession = recorder.encoderSession
                    val executor = recorder.sequentialExecutor

                    var shouldInitialize = true

                    val currentState = videoEncoderSession.state
                    // The session state is mapped to its ordinal; ordinals 0 to 4 are handled
                    // below, and any other ordinal throws.
                    val stateNum = KeyBuilder.ordinalOf(currentState)

                    when (stateNum) {
                        0, 1, 3 -> {
                            // The comparison is by identity. For example, a session in ordinal 1
                            // that already holds this exact request keeps shouldInitialize false
                            // and falls through to the warning log.
                            if (videoEncoderSession.surfaceRequest === surfaceRequest) {
                                shouldInitialize = false
                            }
                        }
                        2, 4 -> {
                            // The current session is replaced by a new one
                        }
                        else -> {
                            throw IllegalStateException("State " + ShareUtils.pipelineStateName(currentState) + " is not handled")
                        }
                    }

                    if (shouldInitialize) {
                        // The replacement session shares the recorder's encoder factory,
                        // sequential executor and background executor.
                        val nextSession = EncoderSession(recorder.encoderFactory, executor, recorder.backgroundExecutor)
                        val mediaSpec = CameraRecorder.fetchValue(recorder.mediaSpec) as EncoderSpec
                        val streamInfo = recorder.streamInfo

                        // A freshly built session is expected to report ordinal 0; otherwise the
                        // result is an already failed future whose message names the state.
                        val sessionFuture = if (KeyBuilder.ordinalOf(nextSession.state) == 0) {
                            // The state is moved forward before the futures are created, so the
                            // completers and the configurer run against a session that already
                            // holds this request.
                            nextSession.state = 2
                            nextSession.surfaceRequest = surfaceRequest

                            Logger.d("VideoEncoderSession", "Create VideoEncoderSession: $nextSession")
                            // The release and ready futures come from completers 0 and 1 of the
                            // same session, and both are set before configuration starts.
                            nextSession.releaseFuture = StringDecoder.getFuture(SessionCompleter(nextSession, 0))
                            nextSession.readyFuture = StringDecoder.getFuture(SessionCompleter(nextSession, 1))

                            val setupFuture = StringDecoder.getFuture(SessionConfigurer(nextSession, surfaceRequest, timebase, streamInfo, mediaSpec))

                            // SessionCallback observes the setup result on the session's own
                            // executor.
                            Futures.addCallback(setupFuture, SessionCallback(nextSession), nextSession.executor)
                            // The wrapping means that cancelling the returned future does not
                            // cancel setupFuture itself.
                            Futures.nonCancellationPropagating(setupFuture)
                        } else {
                            Futures.immediateFailedFuture(IllegalStateException("configure() shouldn't be called in ${ShareUtils.pipelineStateName(nextSession.state)}"))
                        }

                        // The recorder points at the new session before setup completes, so a
                        // later request on this path is compared against it.
                        recorder.encoderSession = nextSession

                        // The adapter receives the outcome on the recorder's sequential executor,
                        // and the return skips the warning below.
                        Futures.addCallback(sessionFuture, FutureCallbackAdapter(2, surfaceListener, nextSession), executor)
                        return
                    }
                }
                // Reached when the request was already serviced, or when the current session in
                // ordinal 0, 1 or 3 already holds this same request.
                Logger.w("Recorder", "Ignore the SurfaceRequest $surfaceRequest isServiced: ${surfaceRequest.isServiced} VideoEncoderSession: ${recorder.encoderSession} has been configured with a persistent in-progress recording.")
            }

            3 -> {
                val isCancelled = this.firstArg as AtomicBoolean
                val builder = this.secondArg as SessionConfig.Builder
                val callback = this.thirdArg as SurfaceUpdateCallback

                // Fails fast when called off the main thread, before any state changes.
                Checks.checkState(Threads.isMainThread(), "Surface update cancellation should only occur on main thread.")

                // The shared flag is set before the callback is removed, so other holders of the
                // same AtomicBoolean see the cancellation.
                isCancelled.set(true)
                builder.removeCameraCaptureCallback(callback)
            }

            4 -> {
                val microphone = this.firstArg as MicrophoneSource
                val executor = this.secondArg as Executor
                val callback = this.thirdArg as j0_2

                // Only ordinal 0 stores the executor and callback; ordinals 1 and 2 throw, and any
                // other ordinal leaves both unchanged.
                val state = KeyBuilder.ordinalOf(microphone.state)
                when (state) {
                    0 -> {
                        microphone.callbackExecutor = executor
                        microphone.callback = callback
                    }
                    1, 2 -> {
                        throw AssertionError("The audio recording callback must be registered before the audio source is started.")
                    }
                }
            }

            5 -> {
                val microphone = this.firstArg as AudioStreamWrapper
                val audioStream = this.secondArg as StreamCallback?
                val executor = this.thirdArg as Executor?

                val stream = microphone.stream
                // Setting a callback is refused once the stream has started, and then again if the
                // stream has been released.
                Checks.checkState(!stream.started.get(), "AudioStream can not be started when setCallback.")
                stream.checkNotReleased()

                // A null executor fails this check unless the callback is also null.
                Checks.checkArgument(if (audioStream != null) executor != null else true, "executor can't be null with non-null callback.")
                stream.callback = audioStream
                stream.callbackExecutor = executor

                // The platform record callback is only touched on API 29 and above; below that
                // only the two fields above change.
                if (Build.VERSION.SDK_INT >= 29) {
                    val existingCallback = stream.recordCallback
                    // Any earlier registration is removed first, so the same recorder callback is
                    // never registered twice.
                    if (existingCallback != null) {
                        AudioRecordCompat.unregisterCallback(stream.audioRecord, existingCallback)
                    }
                    // The RecordCallback is created once per stream and reused on later calls.
                    if (stream.recordCallback == null) {
                        stream.recordCallback = RecordCallback(stream)
                    }
                    // A null callback leaves the recorder callback unregistered after the removal
                    // above.
                    if (audioStream != null) {
                        AudioRecordCompat.registerCallback(stream.audioRecord, executor, stream.recordCallback)
                    }
                }
            }

            6 -> {
                val backendManager = this.firstArg as BackendManager
                val event = this.secondArg as EventDescriptor
                val backendName = event.backendName
                val clientConfig = this.thirdArg as ClientConfig?
                val logger = BackendManager.LOGGER

                try {
                    // The provider is looked up by the backend name carried on the event.
                    val provider = backendManager.backendRegistry.get(backendName)
                    // An unknown backend name is only logged as a warning, and nothing is
                    // submitted.
                    if (provider == null) {
                        val errorMsg = "Transport backend '$backendName' is not registered"
                        logger.warning(errorMsg)
                        IllegalArgumentException(errorMsg)
                    } else {
                        // The backend is decorated with the possibly null clientConfig and handed
                        // to the work queue wrapped in a kind 1 ConstantsHolder.
                        val backend = provider.decorate(clientConfig)
                        (backendManager.workQueue as WorkScheduler).submit(ConstantsHolder(backendManager, event, backend, 1))
                    }
                } catch (e: Exception) {
                    // Failures are logged with their message and not rethrown, so the executor
                    // running this task sees a normal return.
                    logger.warning("Error scheduling event ${e.message}")
                }
            }

            7 -> {
                // The message and cause are wrapped in one EncodeException and delivered on the
                // current thread.
                val callback = this.firstArg as EncoderCallback
                val message = this.secondArg as String?
                val cause = this.thirdArg as Throwable?
                callback.onError(EncodeException(message, cause))
            }

            8 -> {
                val codec = this.firstArg as ErrorCallback
                val inputBuffers = this.secondArg as ArrayList<*>
                val onStopped = this.thirdArg as Runnable
                // In state 8 the codec is neither flushed nor stopped, but onStopped and the state
                // handling below still run.
                if (codec.state != 8) {
                    // 1. Dealing with unprocessed data
                    if (!inputBuffers.isEmpty()) {
                        Logger.d(codec.tag, "encoded data and input buffers are returned")
                    }
                    // A surface input that has not signalled end of stream is flushed instead of
                    // stopped, unless the device quirk is present; codecFlushed records which path
                    // was taken.
                    if (codec.input is SurfaceInput && !codec.eosSignaled && CodecQuirks.quirks.get(StopCodecAfterSurfaceRemovalCrashMediaServerQuirk::class.java) == null) {
                        codec.mediaCodec.flush()
                        codec.codecFlushed = true
                    } else {
                        codec.mediaCodec.stop()
                    }
                }
                // onStopped runs before the state is read again, so any state change it makes
                // decides what happens next.
                onStopped.run()

                val nextState = codec.state

                // State 7 ends with finishRelease and skips reset, the state update and the
                // restart.
                if (nextState == 7) {
                    codec.finishRelease()
                    return
                }
                // The codec is reset only when it was stopped rather than flushed.
                if (!codec.codecFlushed) {
                    codec.reset()
                }
                codec.updateState(1)
                // Only states 5 and 6 restart. Example: in state 6, after reset and
                // updateState(1), the codec restarts and is then paused.
                if (nextState != 5 && nextState != 6) {
                    return
                }

                codec.restart()
                if (nextState == 6) {
                    codec.pause()
                }
            }

            9 -> {
                val stateObservable = this.firstArg as StateObservable
                val observer = this.secondArg as Observable.Observer<*>
                val executor = this.thirdArg as Executor
                // The observer is registered together with its executor, and a second registration
                // of the same observer replaces the executor.
                stateObservable.observers.put(observer, executor)
                val state = stateObservable.state
                // The current state is delivered at once on the observer's executor, so a new
                // observer sees the value without waiting for a change.
                executor.execute(DispatchRunnable(14, observer, state))
            }

            10 -> {
                val relay = this.firstArg as EncoderCallbackRelay
                val executor = this.secondArg as Executor
                val outputCallback = this.thirdArg as EncoderCallback?
                val encoderInfo = relay.encoder
                // In state 8 nothing is posted to the callback.
                if (encoderInfo.state != 8) {
                    try {
                        // A null callback throws NullPointerException here, which the catch below
                        // does not handle.
                        Objects.requireNonNull(outputCallback)
                        executor.execute(CallbackRunnable(outputCallback, 1))
                    } catch (e: RejectedExecutionException) {
                        // Only a rejected post is caught and logged, using the encoder's tag.
                        Logger.e(encoderInfo.tag, "Unable to post to the supplied executor.", e)
                    }
                }
            }

            11 -> {
                val sink = this.firstArg as EventSink
                val requestType = this.secondArg as String?
                val eventType = this.thirdArg as String?
                val message = EventMessage(null, requestType, eventType)
                // The message is built with a null first field and the two given strings, then
                // sent straight to the sink.
                sink.send(message)
            }

            12 -> {
                val session = this.firstArg as DispatchSession
                val surfaceRequest = this.secondArg as SurfaceRequest
                val callback = this.thirdArg as ConstantsHolder?
                val surfaceView = session.renderer
                // The previous request is closed before the new one is considered.
                surfaceView.closePreviousRequest()
                // A pending invalidation is consumed here: the flag is cleared and the new request
                // is invalidated instead of being attached.
                if (surfaceView.pendingInvalidation) {
                    surfaceView.pendingInvalidation = false
                    surfaceRequest.invalidate()
                    return
                }
                surfaceView.surfaceRequest = surfaceRequest
                surfaceView.completionCallback = callback
                val size = surfaceRequest.resolution
                surfaceView.resolution = size
                // The surface is marked as not provided before tryToComplete, so completion
                // depends on the surface that is current now.
                surfaceView.surfaceProvided = false
                // If completion cannot happen yet, the holder is resized to the requested
                // resolution, for example 1920 by 1080, so a surface of that size is created.
                if (!surfaceView.tryToComplete()) {
                    Logger.d("SurfaceViewImpl", "Wait for new Surface creation.")
                    val surfaceHolder = surfaceView.owner.surfaceView.holder
                    surfaceHolder.setFixedSize(size.width, size.height)
                }
            }

            13 -> {
                val dispatcher = this.firstArg as AnalyticsDispatcher
                val ruleSource = this.secondArg as RuleSource
                val readingPeriod = this.thirdArg as PeriodId?
                val container = dispatcher.tracker
                // The queue is replaced with a copy of the rules, so later changes to the source
                // list do not affect it.
                val rules = ruleSource.getRules()
                val builder = container.queueTracker
                val context = container.player

                builder.queue = ResultMapper.copyOf(rules)
                // With empty rules the playing and reading periods keep their old values. With
                // non-empty rules readingPeriod must be non-null, or !! throws.
                if (!rules.isEmpty()) {
                    builder.playingPeriod = rules.get(0) as PeriodId
                    builder.readingPeriod = readingPeriod!!
                }

                // The current period is computed only when none is set, from the queue, the
                // playing period and the period.
                if (builder.currentPeriod == null) {
                    builder.currentPeriod = PeriodQueueTracker.findCurrent(context, builder.queue as ResultMapper, builder.playingPeriod, builder.period)
                }
                // Timelines are refreshed from the engine in every case, including when the rules
                // are empty.
                builder.updateTimelines((context as PlaybackEngine).getTimeline())
            }

            14 -> {
                val surfaceProcessor = this.firstArg as DefaultSurfaceProcessor
                val onSurfaceNotInOpenState = this.secondArg as Runnable
                val onEdgeInvalidated = this.thirdArg as Runnable
                // Calls the named library lambda on the processor with both runnables, in the
                // order the lambda declares them.
                LibraryLambdas.call(DefaultSurfaceProcessor::class.java, "lambda\$executeSafely\$12", surfaceProcessor, onSurfaceNotInOpenState, onEdgeInvalidated)
            }

            15 -> {
                val imageProcessor = this.firstArg as InternalImageProcessor
                val request = this.secondArg as ImageProcessor.Request
                val completer = this.thirdArg as androidx.concurrent.futures.k_2
                // Passes the request and the completer's field to the named library lambda.
                LibraryLambdas.call(InternalImageProcessor::class.java, "lambda\$safeProcess\$0", imageProcessor, request, completer.a)
            }

            16 -> {
                val node = this.firstArg as SurfaceProcessorNode
                val inputEdge = this.secondArg as SurfaceEdge
                val pair = this.thirdArg as Map.Entry<*, *>
                // Forwards the input edge and one map entry to the named library lambda of the
                // node.
                LibraryLambdas.call(SurfaceProcessorNode::class.java, "lambda\$sendSurfaceOutputs\$0", node, inputEdge, pair)
            }

            17 -> {
                val processor = this.firstArg as DualSurfaceProcessor
                val onSurfaceNotOnOpenState = this.secondArg as Runnable
                val onEdgeInvalidated = this.thirdArg as Runnable
                // Same pattern as kind 14, applied to the dual surface processor.
                LibraryLambdas.call(DualSurfaceProcessor::class.java, "lambda\$executeSafely\$8", processor, onSurfaceNotOnOpenState, onEdgeInvalidated)
            }

            18 -> {
                val container = this.firstArg as ViewGroup
                val fragmentView = this.secondArg
                val effectInfo = this.thirdArg as androidx.fragment.app.e_2
                // Ends the view transition on the container for the fragment view, which may be
                // null.
                container.endViewTransition(fragmentView as View?)
                effectInfo.c.a.c(effectInfo)
            }

            19 -> {
                val backToFragment = this.firstArg as H0_2
                val previousFragment = this.secondArg as H0_2
                val fragOut = backToFragment.c
                val fragIn = previousFragment.c
                val isPop = (this.thirdArg as androidx.fragment.app.p_2).o
                val isSeekable = w0.a

                // The flag read from thirdArg decides whether fragIn or fragOut is passed to the
                // named method.
                if (isPop) {
                    LibraryLambdas.call(androidx.fragment.app.Fragment::class.java, "getEnterTransitionCallback", fragIn)
                } else {
                    LibraryLambdas.call(androidx.fragment.app.Fragment::class.java, "getEnterTransitionCallback", fragOut)
                }
            }

            20 -> {
                val methodCallHandler = this.firstArg as MethodCallHandler
                val prevState = this.secondArg as SNSSDKState
                val newState = this.thirdArg as SNSSDKState
                // Both SDK states are forwarded, the previous state first.
                `MethodCallHandler$buildSdk$stateHandler$1`.a(methodCallHandler, prevState, newState)
            }

            21 -> {
                val bridge = this.firstArg as SNSPluginRemoteMethodBridge
                val actionType = this.secondArg as String
                val data = this.thirdArg as Map<String, *>

                // The action type and data map are forwarded unchanged to the bridge.
                SNSPluginRemoteMethodBridge.a(bridge, actionType, data)
            }

            22 -> {
                val manager = this.firstArg as ModelManager
                val pendingId = this.secondArg as String?
                val operation = this.thirdArg as Operation
                val modelObserver = manager.state.observer as ModelObserver
                val modelViewModel = modelObserver.viewModel
                // The pending id is overwritten even when it is null.
                modelObserver.pendingId = pendingId
                val sessionInfo = operation.sessionInfo()
                // With no session info nothing is cached, but refresh still runs below.
                if (sessionInfo != null) {
                    val cache = modelViewModel.cache
                    val hash = operation.hashKey()
                    // Entries are keyed by the operation's hash key, so the same key replaces an
                    // earlier session, and the dirty flag marks the change.
                    cache.registry.sessions.put(hash, sessionInfo)
                    modelViewModel.dirty = true
                }
                modelViewModel.refresh()
            }
            23 -> {
                val socket = this.firstArg as SocketWriter
                val data = this.secondArg as ByteArray?

                try {
                    // Push the bytes to the inner stream
                    (socket.output as OutputStream).write(data)
                } catch (e: Exception) {
                    // Ignore write errors
                }
            }

            24 -> {
                // Method: onResponse
                val call = this.firstArg as CallHolder
                val responseCallback = this.secondArg as ResponseCallback
                val response = this.thirdArg as HttpResponse?
                val realCall = call.delegate as HttpCall
                // A cancelled call turns even a received response into an IOException failure, so
                // the callback never sees a response after cancellation.
                if (realCall.controller.isCanceled()) {
                    responseCallback.onFailure(realCall, IOException("Canceled"))
                } else {
                    responseCallback.onResponse(realCall, response)
                }
            }

            25 -> {
                // Method: onFailure
                val call = this.firstArg as CallHolder
                val responseCallback = this.secondArg as ResponseCallback
                val e = this.thirdArg as Throwable?
                val originalCall = call.delegate as HttpCall
                // The failure is reported with the delegate call, not with the holder.
                responseCallback.onFailure(originalCall, e)
            }

            26 -> {
                // Method: onReceivedClientCertRequest
                val arguments = arrayOfNulls<Any>(3)
                // The client, view and request are read from the three arguments in the same order
                // in which they are packed below.
                val webViewClient = this.firstArg as WebViewClientApi
                val webView = this.secondArg as WebView
                val request = this.thirdArg as ClientCertRequest
                val registrar = webViewClient.registrar
                // The argument order webViewClient, webView, request is what the channel receiver
                // decodes. Changing it breaks the call.
                arguments[0] = webViewClient
                arguments[1] = webView
                arguments[2] = request

                val channelName = "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedClientCertRequest"
                // A new reply handler and service object are built for each invocation rather than
                // reused.
                val replyHandler = ReplyHandler(3)
                val messengerHolder = registrar.messengerHolder
                val binaryMessenger = messengerHolder.messenger
                val codec = messengerHolder.codec()

                // The service is bound to this channel name and to the messenger's own codec.
                val serviceCore = ServiceCore(binaryMessenger, channelName, codec, null)
                // The array is turned into a list before sending, and the reply goes to a
                // ReplyCallback wrapping the handler.
                serviceCore.send(ListFactory.fromArray(arguments), ReplyCallback(replyHandler, 6))
            }

            27 -> {
                // Method: requestLoading
                val arguments = arrayOfNulls<Any>(3)
                val webViewClient = this.firstArg as WebViewClientApi
                val webView = this.secondArg as WebView
                val request = this.thirdArg as WebResourceRequest
                val registrar = webViewClient.registrar
                // The argument order webViewClient, webView, request must match what this channel
                // expects.
                arguments[0] = webViewClient
                arguments[1] = webView
                arguments[2] = request

                // The channel name differs from kind 26's, while the message layout is the same.
                val channelName = "dev.flutter.pigeon.webview_flutter_android.WebViewClient.requestLoading"
                val replyHandler = ReplyHandler(3)
                val messengerHolder = registrar.messengerHolder
                val binaryMessenger = messengerHolder.messenger
                val codec = messengerHolder.codec()

                val serviceCore = ServiceCore(binaryMessenger, channelName, codec, null)
                // Same send path as kind 26, with a different reply callback variant.
                serviceCore.send(ListFactory.fromArray(arguments), ReplyCallback(replyHandler, 7))
            }

            // The attachment is built from the byte array and the name string and added to the NDK
            // scope observer.
            28 -> {
                (this.firstArg as NdkScopeObserver).addAttachment(io.sentry.Attachment(this.secondArg as ByteArray, this.thirdArg as String))
            }

            else -> {
                // The class is loaded by name at run time and the lambda is called with a null
                // receiver, followed by firstArg, the view and the list.
                LibraryLambdas.call(Class.forName("io.sentry.android.replay.screenshot.PixelCopyStrategy"), "applyMaskingAndNotify\$lambda\$0", null, this.firstArg, this.secondArg as View, this.thirdArg as List<*>)
            }
        }
    }
}
