/*
 * Serves many unrelated single-method callbacks from one class. Each interface method switches on
 * the variant fixed at construction and sends unmatched values to a default branch, and methods
 * without a switch ignore the variant. Channel replies are decoded from lists into failures or
 * connection errors. Incoming channel calls always answer through their MessageReply, with either
 * a one-element success list or a three-element error list. A companion function wraps image
 * decoding so that its failures surface as BitmapDecodeException.
 */
package app.webview.bridge

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.SurfaceTexture
import android.os.Build
import android.graphics.Bitmap
import android.os.Message
import android.util.Log
import android.view.Surface
import android.view.View

import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.core.impl.utils.executor.CameraXExecutors
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import androidx.media3.datasource.BitmapUtil
import androidx.transition.Transition

import arrays.ArrayConversions

import channels.ChannelCallback
import channels.ChannelListener

import com.google.common.collect.ImmutableList
import com.google.common.collect.ImmutableMap
import com.google.common.collect.Lists

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.ixrevan.sns.internal.core.common.Q_2
import com.ixrevan.sns.internal.features.data.model.common.S_2

import config.PluginDefaults

import holders.ValueHolder

import imaging.BitmapDecodeException

import androidx.core.view.OnApplyWindowInsetsListener

import java.io.IOException
import java.security.cert.Certificate
import java.security.cert.CertificateEncodingException

import lists.ListBuilders

import logging.MessageSink

import parsers.FallbackPlugin

import androidx.media3.common.ParserException

import pigeon.ChannelError
import pigeon.ChannelResults
import pigeon.MappingFunction

import playback.PlaybackHolder

import plugins.Plugin
import plugins.PluginFactory

import replies.MessageReply

import results.ResultUtils

import text.TextJoiner

import timing.TimeOffset

import transform.Transformer

import transitions.TransitionNotifier

/**
 * One class standing for many small callbacks; [variant] selects which one an instance is.
 */
class ChannelHandler(@JvmField val variant: Int) :
    PluginFactory,
    Transformer,
    ImageReaderProxy.OnImageAvailableListener,
    Preview.SurfaceProvider,
    LibraryVersionComponent.VersionExtractor<Any?>,
    Continuation<Any?, Any?>,
    OnApplyWindowInsetsListener,
    MessageSink,
    TransitionNotifier,
    ChannelCallback,
    ChannelListener {

    constructor(variant: Int, extra: Any?) : this(variant)

    /**
     * The variant picks the event to fire: 19 is start, 20 end, 21 cancel and 22 pause; every
     * other value, including numbers meant for other interfaces, fires resume.
     */
    override fun notifyListener(listener: Transition.TransitionListener, transition: Transition, isReverse: Boolean) {
        when (variant) {
            19 -> listener.onTransitionStart(transition)
            20 -> listener.onTransitionEnd(transition)
            21 -> listener.onTransitionCancel(transition)
            22 -> listener.onTransitionPause(transition)
            else -> listener.onTransitionResume(transition)
        }
    }

    /**
     * Variant 2 expects a PlaybackHolder, while every other variant expects a ValueHolder; a wrong
     * input type fails with ClassCastException.
     */
    override fun apply(input: Any?): Any? {
        when (variant) {
            2 -> {
                val holder = input as PlaybackHolder
                // prepare is called before trackInfo is read, and each track item is then mapped
                // by MappingFunction(24) into the returned immutable list.
                holder.prepare()
                return ImmutableList.copyOf(Lists.transform(holder.trackInfo.items, MappingFunction(24)))
            }

            else -> return ImmutableList.of((input as ValueHolder).value)
        }
    }

    /**
     * Variant 0 returns one StreamPlugin built from a zero TimeOffset, a ReaderFactory over the
     * empty ImmutableMap and the default provider; every other variant returns a single
     * FallbackPlugin.
     */
    override fun createPlugins(): Array<Plugin> {
        when (variant) {
            0 -> {
                val timeOffset = TimeOffset(0L)
                val emptyCursor = ImmutableList.of<Any>().listIterator()
                val emptyMap = ImmutableMap.of<Any, Any>()
                val readerFactory = ReaderFactory(0, emptyMap)
                val provider = PluginDefaults.DEFAULT_PROVIDER
                return arrayOf<Plugin>(StreamPlugin(1, 1, provider, timeOffset, readerFactory))
            }

            else -> return arrayOf<Plugin>(FallbackPlugin())
        }
    }

    /**
     * Each variant handles the reply for one instance-creation channel: 24 for AndroidMessage, 26
     * for Certificate, 28 for ClientCertRequest, and any other value for ConsoleMessage. The
     * branches differ only in the channel named in the error text.
     */
    override fun handleChannelMessage(result: Any?) {
        when (variant) {
            24 -> {
                if (result is List<*>) {
                    // A reply list with more than one element is read as an error: index 0 is the
                    // code, index 1 the message and index 2 the nullable details, all wrapped in a
                    // failure ChannelError.
                    if (result.size > 1) {
                        val code = result[0] as String
                        val message = result[1] as String
                        val details = result[2] as String?
                        ResultUtils.createFailure(ChannelError(code, message, details))
                        val status = ChannelResults.code
                    } else {
                        // A list of one element or none is the success path.
                        val status = ChannelResults.code
                    }
                } else {
                    // A reply that is not a List, including null, is handled as a failed
                    // connection: the channel-error code, a message naming the channel and empty
                    // details are passed to S_2.t.
                    S_2.t(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.AndroidMessage.pigeon_newInstance'.",
                        ""
                    )
                    val status = ChannelResults.code
                }
            }

            // Same handling as variant 24, for the Certificate channel.
            26 -> {
                if (result is List<*>) {
                    if (result.size > 1) {
                        val code = result[0] as String
                        val message = result[1] as String
                        val details = result[2] as String?
                        ResultUtils.createFailure(ChannelError(code, message, details))
                        val status = ChannelResults.code
                    } else {
                        val status = ChannelResults.code
                    }
                } else {
                    S_2.t(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.Certificate.pigeon_newInstance'.",
                        ""
                    )
                    val status = ChannelResults.code
                }
            }

            // Same handling, for the ClientCertRequest channel.
            28 -> {
                if (result is List<*>) {
                    if (result.size > 1) {
                        val code = result[0] as String
                        val message = result[1] as String
                        val details = result[2] as String?
                        ResultUtils.createFailure(ChannelError(code, message, details))
                        val status = ChannelResults.code
                    } else {
                        val status = ChannelResults.code
                    }
                } else {
                    S_2.t(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.ClientCertRequest.pigeon_newInstance'.",
                        ""
                    )
                    val status = ChannelResults.code
                }
            }

            else -> {
                // Default branch: same handling, for the ConsoleMessage channel.
                if (result is List<*>) {
                    if (result.size > 1) {
                        val code = result[0] as String
                        val message = result[1] as String
                        val details = result[2] as String?
                        ResultUtils.createFailure(ChannelError(code, message, details))
                        val status = ChannelResults.code
                    } else {
                        val status = ChannelResults.code
                    }
                } else {
                    S_2.t(
                        "channel-error",
                        "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.ConsoleMessage.pigeon_newInstance'.",
                        ""
                    )
                    val status = ChannelResults.code
                }
            }
        }
    }

    /**
     * Forwards every message to Q_2.b.a, whatever the variant.
     */
    override fun logMessage(message: String) {
        Q_2.b.a(message)
    }

    /**
     * The input must be a Context. Variant 7 gives the device's form factor, 8 the app's minimum
     * SDK, 9 its installer with slashes made safe, and any other variant its target SDK; an
     * unknown value is empty.
     */
    override fun extract(input: Any?): String? {
        val variant = this.variant
        val context = input as Context
        return when (variant) {
            7 -> {
                val pm = context.packageManager
                when {
                    pm.hasSystemFeature(PackageManager.FEATURE_TELEVISION) -> "tv"
                    pm.hasSystemFeature(PackageManager.FEATURE_WATCH) -> "watch"
                    pm.hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE) -> "auto"
                    Build.VERSION.SDK_INT >= 26 && pm.hasSystemFeature(PackageManager.FEATURE_EMBEDDED) -> "embedded"
                    else -> ""
                }
            }
            8 -> context.applicationInfo?.minSdkVersion?.toString() ?: ""
            9 -> context.packageManager.getInstallerPackageName(context.packageName)?.replace('/', '_') ?: ""
            else -> context.applicationInfo?.targetSdkVersion?.toString() ?: ""
        }
    }

    /**
     * The call argument is a list whose index 0 holds the target object. Both branches catch every
     * throwable, so a reply is built on every path.
     */
    @Suppress("UNCHECKED_CAST")
    override fun handlePigeonCall(call: Any?, reply: MessageReply) {
        when (variant) {
            25 -> {
                // Variant 25 sends the Message to its target and replies with a single null on
                // success.
                val message = (call as List<Any?>)[0] as Message
                val list = try {
                    message.sendToTarget()
                    ListBuilders.single(null)
                } catch (e: Throwable) {
                    // A ChannelError keeps its own code, message and details. Any other throwable
                    // is reported by its simple class name, its toString text, and one string
                    // joining its cause with the full stack trace.
                    if (e is ChannelError) {
                        ArrayConversions.toList(arrayOf<Any?>(e.code, e.errorMessage, e.details))
                    } else {
                        ArrayConversions.toList(
                            arrayOf<String>(
                                e.javaClass.simpleName,
                                e.toString(),
                                TextJoiner.concat("Cause: ", e.cause, ", Stacktrace: ", Log.getStackTraceString(e))
                            )
                        )
                    }
                }
                // The reply is sent after the try, so success and failure both go out through this
                // one call.
                reply.send(list)
            }

            else -> {
                // Other variants reply with the certificate's encoded bytes as the single element.
                val certificate = (call as List<Any?>)[0] as Certificate
                val list = try {
                    val encoded: ByteArray = try {
                        certificate.encoded
                    } catch (e: CertificateEncodingException) {
                        // Wrapping the checked exception makes the outer catch report it under the
                        // RuntimeException name, with the CertificateEncodingException shown as
                        // the cause.
                        throw RuntimeException(e)
                    }
                    ListBuilders.single(encoded)
                } catch (e: Throwable) {
                    if (e is ChannelError) {
                        ArrayConversions.toList(arrayOf<Any?>(e.code, e.errorMessage, e.details))
                    } else {
                        ArrayConversions.toList(
                            arrayOf<String>(
                                e.javaClass.simpleName,
                                e.toString(),
                                TextJoiner.concat("Cause: ", e.cause, ", Stacktrace: ", Log.getStackTraceString(e))
                            )
                        )
                    }
                }
                reply.send(list)
            }
        }
    }

    /**
     * Ignores the variant: the view is padded clear of the system bars and the insets pass on.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars: Insets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        return insets
    }

    /**
     * Ignores the variant: an image acquired by mistake is closed at once.
     */
    override fun onImageAvailable(reader: ImageReaderProxy) {
        try {
            reader.acquireLatestImage().use { image -> Log.d("ImageCapture", "Discarding ImageProxy which was inadvertently acquired: $image") }
        } catch (e: IllegalStateException) {
            Log.e("ImageCapture", "Failed to acquire latest image.", e)
        }
    }

    /**
     * Ignores the variant: the request gets a placeholder surface of its size, released with its
     * texture once the camera is done with it.
     */
    override fun onSurfaceRequested(request: SurfaceRequest) {
        val surfaceTexture = SurfaceTexture(0)
        surfaceTexture.setDefaultBufferSize(request.resolution.width, request.resolution.height)
        surfaceTexture.detachFromGLContext()
        val surface = Surface(surfaceTexture)
        request.provideSurface(surface, CameraXExecutors.directExecutor()) {
            surface.release()
            surfaceTexture.release()
        }
    }

    /**
     * The result code of a message delivery: variant 11 the one of a delivery bound to the
     * messaging service (-1), every other variant the illegal-state one that asks for binding
     * (403).
     */
    override fun then(task: Task<Any?>): Any? {
        return when (variant) {
            11 -> -1
            else -> 403
        }
    }

    companion object {
        /**
         * Decodes the first length bytes of data with BitmapFactory and converts its two failure types
         * into BitmapDecodeException.
         */
        @JvmStatic
        @Throws(BitmapDecodeException::class)
        fun decodeBitmap(data: ByteArray, length: Int): Bitmap? {
            return try {
                BitmapUtil.decode(data, length, null)
            } catch (ex: ParserException) {
                // The message carries both sizes: for example, a 512-byte array with length 600
                // reads data.length = 512, input length = 600.
                throw BitmapDecodeException(
                    "Could not decode image data with BitmapFactory. " +
                            "(data.length = ${data.size}, " +
                            "input length = $length" + ")", ex
                )

            } catch (ex: IOException) {
                // An IOException is wrapped as the cause, with no size details added.
                throw BitmapDecodeException(ex)
            }
        }
    }
}
