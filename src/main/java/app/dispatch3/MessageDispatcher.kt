/*
 * Routes callbacks from camera frame analysis, futures, saved-state restore, activity results,
 * media metrics, codec scoring and message channels to one stored target, so a single small object
 * can be registered wherever any of these interfaces is expected. Each override casts target to
 * the type its branch needs. Methods with several branches choose one by kind, and any kind a
 * method does not list falls to that method's else branch. Channel handlers read a list of
 * arguments, run the call and reply with a list holding either one result or three error fields,
 * while the secondary constructors fix kind for metrics events.
 */
package app.dispatch3

import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.util.Log
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.CameraRepository
import androidx.camera.core.impl.LiveDataObservable
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.fragment.app.p0_2
import app.callback.HandlerCallback
import app.callback.IdentifierDispatcher
import app.callback.InstanceHandler
import app.callback.NamedCallback
import app.callback.PigeonError
import app.callback.ReferenceRemoval
import app.callback.SslErrorType
import app.captions.CaptionUtil
import app.captions.TrackOutput
import app.channel.MessageHandler
import app.channel.ReplyCallback
import app.codec.CodecInfo
import app.codec.CodecSupport
import app.codec.ScoreProvider
import app.decoder.DecoderCounters
import app.handler.ReferenceHandler
import app.input.KeyEventDispatcher
import app.listeners.AppInfoStore
import app.load.MediaLoadData
import app.loader.LoadEventInfo
import app.media.PlaybackError
import app.media.TrackFormat
import app.messaging.MessageReply
import app.messaging.ProxyRegistrar
import app.parser.ParsableBytes
import app.parser.SampleConsumer
import app.result.ActivityResultCallback
import app.ssl.SslErrorApi
import com.ixrevan.sns.internal.core.presentation.camera.CameraX
import com.ixrevan.sns.internal.features.data.network.prooface.Liveness3dFaceRepository
import com.ixrevan.sns.internal.features.presentation.prooface.session.o_2
import java.io.IOException

// One callback object for many interfaces; [kind] selects what each call does with [target].
class MessageDispatcher(@JvmField val kind: Int, @JvmField val target: Any?) : SampleConsumer, AppInfoStore, CallbackToFutureAdapter.Resolver<Any?>, p0_2, ActivityResultCallback, ImageAnalysis.Analyzer, Liveness3dFaceRepository.a_2, ScoreProvider, MessageHandler, ReplyCallback {

    /**
     * Kind is not consulted here, so whatever kind was given, the target must be the session type
     * this call casts to, and the liveness result is passed on unchanged.
     */
    override fun a(livenessRepositoryResult: Liveness3dFaceRepository.LivenessRepositoryResult) {
        o_2.a(target as o_2, livenessRepositoryResult);
    }

    /**
     * Kind is ignored; each frame goes straight to the target together with the camera object it
     * is cast to.
     */
    override fun analyze(input: ImageProxy) {
        CameraX.a(target as CameraX, input);
    }

    /**
     * Kind 6 binds the completer through the camera repository, and every other kind uses the
     * live-data observable; the value returned is whatever that call gives back.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        return when (kind) {
            6 -> {
                CameraRepository.b(target as CameraRepository, completer);
            }
            else -> {
                LiveDataObservable.a(target as LiveDataObservable, completer);
            }
        }
    }

    /**
     * Handles the reply to a strong-reference removal request. A list reply with more than one
     * element is treated as an error made of code, message and details. A list of size 0 or 1
     * counts as success and returns with nothing logged. Both failure paths log the identifier
     * read from the target.
     */
    override fun onRemoveReferenceReply(reply: Any?) {
        val identifier: Long = (target as ReferenceRemoval).identifier;

        // Example: a reply of listOf(null) has size 1, skips the error branch and returns at once.
        if (reply is List<*>) {
            if (reply.size > 1) {
                Result.failure<Unit>(PigeonError(
                    reply[0] as String,
                    reply[1] as String,
                    reply[2] as String?));
                Log.e("PigeonProxyApiRegistrar",
                    "Failed to remove Dart strong reference with identifier: ${identifier}");
            }
            return;
        }
        // Reached when the reply is not a List at all, for instance null, which is read as the
        // channel being unreachable.
        Result.failure<Unit>(PigeonError(
            "channel-error",
            "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference'.",
            ""));
        Log.e("PigeonProxyApiRegistrar",
            "Failed to remove Dart strong reference with identifier: ${identifier}");
    }

    /**
     * Kind is ignored; the target's outputs array is cast to Array<TrackOutput> and handed over
     * with the timestamp and the bytes.
     */
    override fun setupChannel(timeUs: Long, data: ParsableBytes) {
        CaptionUtil.consume(timeUs, data, (target as KeyEventDispatcher).outputs as Array<TrackOutput>);
    }

    /**
     * Restores state for one of several screen objects chosen by kind, passing the storage key
     * before the bundle in every call. Kinds 9, 12, 13 and 15 through 20 have their own branches,
     * and any other kind, such as 14, goes to the status branch.
     */
    override fun d(savedInstanceState: Bundle?, storageKey: String?) {
        when (kind) {
            9 -> {
                com.ixrevan.sns.core.presentation.base.b_2.a(
                    target as com.ixrevan.sns.core.presentation.base.b_2, storageKey, savedInstanceState);
            }
            12 -> {
                com.ixrevan.sns.internal.core.presentation.camera.a_2.a(
                    target as com.ixrevan.sns.internal.core.presentation.camera.a_2, storageKey, savedInstanceState);
            }
            13 -> {
                com.ixrevan.sns.internal.core.presentation.common.b_2.a(
                    target as com.ixrevan.sns.internal.core.presentation.common.b_2, storageKey, savedInstanceState);
            }
            15 -> {
                com.ixrevan.sns.internal.features.presentation.common.d_2.a(
                    target as com.ixrevan.sns.internal.features.presentation.common.d_2, storageKey, savedInstanceState);
            }
            16 -> {
                com.ixrevan.sns.internal.features.presentation.esign.b_2.a(
                    target as com.ixrevan.sns.internal.features.presentation.esign.b_2, storageKey, savedInstanceState);
            }
            17 -> {
                com.ixrevan.sns.internal.features.presentation.paymentmethod.selector.a_2.a(
                    target as com.ixrevan.sns.internal.features.presentation.paymentmethod.selector.a_2, storageKey, savedInstanceState);
            }
            18 -> {
                com.ixrevan.sns.internal.features.presentation.preview.ekyc.c_2.a(
                    target as com.ixrevan.sns.internal.features.presentation.preview.ekyc.c_2, storageKey, savedInstanceState);
            }
            19 -> {
                com.ixrevan.sns.internal.features.presentation.preview.ekyc.eid.main.a_2.a(
                    target as com.ixrevan.sns.internal.features.presentation.preview.ekyc.eid.main.a_2, storageKey, savedInstanceState);
            }
            20 -> {
                com.ixrevan.sns.internal.features.presentation.preview.selfie.a_2.a(
                    target as com.ixrevan.sns.internal.features.presentation.preview.selfie.a_2, storageKey, savedInstanceState);
            }
            else -> {
                com.ixrevan.sns.internal.features.presentation.status.c_2.a(
                    target as com.ixrevan.sns.internal.features.presentation.status.c_2, storageKey, savedInstanceState);
            }
        }
    }

    /**
     * Kinds 27 and 28 dispatch an identifier to the registrar's api, and all other kinds test an
     * SSL error. In every branch a Throwable thrown inside the try block is turned into a
     * three-element error list, so the caller still gets a reply. The argument casts run before
     * the try block, so their failures are not turned into a reply.
     */
    override fun onMessage(message: Any?, reply: MessageReply) {
        when (kind) {
            27 -> {
                val handler = target as InstanceHandler;
                val args = message as List<Any?>;
                // The message is read as a list whose first element is the Long identifier.
                val identifier: Long = args[0] as Long;
                var result: List<Any?>
                try {
                    (handler.registrar.api as IdentifierDispatcher).dispatch(identifier, HandlerCallback(handler));
                    // A successful call is answered with a one-element list holding null.
                    result = listOf(null);
                } catch (e: Throwable) {
                    // A PigeonError keeps its own code, message and details. Any other Throwable
                    // becomes its simple class name, its toString text, and a string joining its
                    // cause with its stack trace.
                    result =
                        if (e is PigeonError) {
                            listOf(e.code, e.message, e.details);
                        } else {
                            listOf(
                                e.javaClass.simpleName,
                                e.toString(),
                                "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e));
                        };
                }
                reply.handleResult(result);
            }
            28 -> {
                val handler = target as ReferenceHandler;
                val args = message as List<Any?>;
                val identifier: Long = args[0] as Long;
                // The second argument is the name passed to NamedCallback along with the handler.
                val name: String = args[1] as String;
                var result: List<Any?>
                try {
                    ((handler.registrar as ProxyRegistrar).api as IdentifierDispatcher).dispatch(identifier, NamedCallback(name, handler));
                    result = listOf(null);
                } catch (e: Throwable) {
                    result =
                        if (e is PigeonError) {
                            listOf(e.code, e.message, e.details);
                        } else {
                            listOf(
                                 e.javaClass.simpleName,
                                 e.toString(),
                                 "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e));
                        };
                }
                reply.handleResult(result);
            }
            else -> {
                val sslApi = target as SslErrorApi;
                val args = message as List<Any?>;
                // The arguments are the SslError and the enum value to test it against.
                val sslError: SslError = args[0] as SslError
                val errorType: SslErrorType = args[1] as SslErrorType
                var result: List<Any?>
                try {
                    // Maps the enum ordinal to the android.net.http.SslError code.
                    val nativeValue = when (errorType.ordinal) {
                        0 -> SslError.SSL_DATE_INVALID
                        1 -> SslError.SSL_EXPIRED
                        2 -> SslError.SSL_IDMISMATCH
                        3 -> SslError.SSL_INVALID
                        4 -> SslError.SSL_NOTYETVALID
                        5 -> SslError.SSL_UNTRUSTED
                        6 -> {
                            (sslApi.registrar as ProxyRegistrar).javaClass;
                            throw IllegalArgumentException("$errorType doesn't represent a native value.");
                        }
                        else -> -1
                    }
                    // Example: an errorType with ordinal 1 maps to SSL_EXPIRED, and the reply is
                    // listOf(true) when the error has that code set. Ordinal 6 throws, so its
                    // reply is the error list built in the catch block.
                    result = listOf(sslError.hasError(nativeValue));
                } catch (e: Throwable) {
                    result =
                        if (e is PigeonError) {
                            listOf(e.code, e.message, e.details);
                        } else {
                            listOf(
                                 e.javaClass.simpleName,
                                 e.toString(),
                                 "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e));
                        };
                }
                reply.handleResult(result);
            }
        }
    }

    /**
     * Applies one metrics event to the listener. Kind 0 adds the decoder's dropped and rendered
     * counts, kind 1 stores the playback error as pending, and kind 2 records the data type of the
     * load. Other kinds only cast the listener. Because kind 0 adds, running it twice with the
     * same counters counts them twice.
     */
    override fun invoke(listener: Any?) {
        when (kind) {
            0 -> {
                val counters = target as DecoderCounters;
                val metrics = listener as MetricsListener;
                // Example: 3 dropped and 120 rendered buffers raise droppedFrames by 3 and
                // playedFrames by 120.
                metrics.droppedFrames += counters.droppedBufferCount;
                metrics.playedFrames += counters.renderedOutputBufferCount;
            }
            1 -> {
                val error = target as PlaybackError;
                (listener as MetricsListener).pendingError = error;
            }
            2 -> {
                val loadData = target as MediaLoadData;
                val metrics = listener as MetricsListener;
                metrics.ioErrorType = loadData.dataType;
            }
            else -> {
                listener as MetricsListener;
            }
        }
    }

    /**
     * Kind 10 passes a nullable map of string keys to booleans, and any other kind passes a
     * nullable Uri.
     */
    override fun onActivityResult(obj: Any?) {
        when (kind) {
            10 -> {
                com.ixrevan.sns.internal.core.presentation.android.c_2.a(
                    target as com.ixrevan.sns.internal.core.presentation.android.c_2, obj as Map<String, Boolean>?);
            }
            else -> {
                com.ixrevan.sns.internal.core.presentation.common.c_2.a(
                    target as com.ixrevan.sns.internal.core.presentation.common.c_2, obj as Uri?);
            }
        }
    }

    /**
     * Scores a codec for the target format. The score is 1 only when the codec's mime type matches
     * the format's own or alternative mime type and it supports the format with the flag false;
     * otherwise it is 0.
     */
    override fun score(candidate: Any?): Int {
        val format = target as TrackFormat;
        val codecInfo = candidate as CodecInfo;
        val mimeType = codecInfo.mimeType;
        // Returns early only when both comparisons fail, so a codec matching either name moves on
        // to the support check.
        if (!mimeType.equals(format.sampleMimeType) && !mimeType.equals(CodecSupport.alternativeMimeType(format))) {
            return 0;
        }
        if (codecInfo.isFormatSupported(format, false)) {
            return 1;
        }
        return 0;
    }

    // The secondary constructors keep only the payload; the other arguments are ignored.
    constructor(eventTime: EventTime?, target: Any?, kind: Int) : this(kind, target);

    /**
     * Kind is fixed at 3, and both value and eventTime are dropped; invoke handles kind 3 only by
     * casting the listener.
     */
    constructor(eventTime: EventTime?, target: Any?, value: Long) : this(3, target);

    /**
     * Load-error events become kind 2, with the media load data as the target, which is what
     * invoke's kind 2 branch reads.
     */
    constructor(
        eventTime: EventTime?,
        loadEventInfo: LoadEventInfo?,
        mediaLoadData: MediaLoadData?,
        error: IOException?,
        wasCanceled: Boolean
    ) : this(2, mediaLoadData);
}
