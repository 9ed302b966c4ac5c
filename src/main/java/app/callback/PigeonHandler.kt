/*
 * Implements several unrelated callback interfaces in one class, and the constructor's variant
 * number picks which branch each method runs. handleChannelMessage reads replies from Pigeon
 * channel calls, and handleCall unpacks argument lists, runs an Android WebView action and answers
 * through a DispatchHolder. Replies in both directions use the same list shape: a success value
 * wrapped in a one-element list, or an error as code, message and details. The only mutable state
 * is outcomeCallback, which the secondary constructor sets and only variant 10 reads. The other
 * methods map values, pick a platform view class, or adjust a Sentry scope or event.
 */
package app.callback

import android.content.Context
import android.util.Log
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebStorage
import app.bridge2.DispatchHolder
import app.push.util.AppUtils
import com.ixrevan.sns.internal.features.data.model.common.S_2
import io.flutter.plugins.webviewflutter.WebViewProxyApi
import io.flutter.view.i
import io.sentry.Hint
import io.sentry.IScope
import io.sentry.PropagationContext
import io.sentry.ScopeCallback
import io.sentry.SentryEvent
import io.sentry.SentryOptions
import io.sentry.flutter.SentryFlutterPlugin
import io.sentry.protocol.SentryId
import io.sentry.util.HintUtils
import app.holder.EventHolder
import app.holder.RequestHolder
import app.view.CreationParams
import app.debug.DebugEndpoint
import app.platform.PlatformViewBase
import app.platform.PlatformViewFactoryA
import app.platform.PlatformViewFactoryB
import app.value.ValueHolderA
import app.classify.ClassifierCallback
import app.factory.ContextFactory
import app.model.ObjectWrapper
import app.collect.ListMapper
import app.collect.ResultMapper
import app.text.StringDecoder
import app.input.KeyEventDispatcher
import app.channel.FocusChecker
import app.channel.PlatformViewListener
import app.scope.ScopeHook
import app.parcel.ValueHolderU

// One class behind several callback interfaces; variant selects the behaviour.
class PigeonHandler(val variant: Int) : i, FocusChecker, PlatformViewListener, ScopeCallback, SentryOptions.BeforeSendCallback, HintUtils.SentryHintFallback, HintUtils.SentryConsumer<Any>, ScopeHook, ContextFactory, ClassifierCallback {

    /** The extra argument, where given, is the callback that variant 10 hands Dart's answer to. */
    @Suppress("UNCHECKED_CAST")
    constructor(variant: Int, extra: Any?) : this(variant) {
        // The cast only checks that extra is a function or null; its parameter type is unchecked,
        // so an extra of another type throws ClassCastException here.
        outcomeCallback = extra as ((Result<Unit>) -> Unit)?
    }

    /**
     * Stays null when the primary constructor is used; variant 10 then reports nothing.
     */
    private var outcomeCallback: ((Result<Unit>) -> Unit)? = null

    /**
     * View.hasFocus is also true when a descendant of the view holds focus, not only the view
     * itself.
     */
    override fun a(view: View): Boolean {
        return view.hasFocus()
    }

    /** A hint of another type than expected needs nothing done. */
    override fun accept(hint: Any?, clazz: Class<*>) {
    }

    /**
     * Each branch casts value to one expected type, so a value of another type throws
     * ClassCastException; the else branch serves every variant other than 21, 22, 24 and 25.
     */
    override fun resolveValue(value: Any?): Any? {
        return when (variant) {
            21 -> {
                val stats = value as ObjectWrapper
                // Gives the runtime class's simple name, so a subclass instance yields the
                // subclass name, not ObjectWrapper.
                stats::class.java.simpleName
            }
            22 -> {
                val h = value as RequestHolder
                // The snapshot's entries go to ListMapper with a new handler of variant 24, whose
                // resolveValue casts each item to ValueHolderU and returns its value; ResultMapper
                // then wraps the mapped list.
                val list = h.snapshot().entries
                ResultMapper.from(ListMapper.map(list, PigeonHandler(24)))
            }
            24 -> {
                val h = value as ValueHolderU
                h.value
            }
            25 -> {
                val h = value as ValueHolderA
                // Variant 25 takes the first component of the pair-like holder, while every
                // unlisted variant takes the second.
                h.first
            }
            else -> {
                val h = value as ValueHolderA
                h.second
            }
        }
    }

    /**
     * Reply shape decides the outcome: a list with more than one element is an error, any shorter
     * list is success, and anything else, null included, means the channel could not be reached.
     * For example listOf("E", "bad", null) is an error, emptyList() is success, and null is a
     * connection failure.
     */
    override fun handleChannelMessage(response: Any?) {
        when (variant) {
            0 -> {
                // An error reply carries code at index 0, message at 1 and details at 2; only
                // details may be null.
                if (response is List<*> && response.size > 1) {
                    val code = response[0] as String
                    val message = response[1] as String
                    val details = response[2] as String?
                    val error = PigeonError(code, message, details)
                    // The wrapped error is dropped here; only variant 10 passes it on.
                    DebugEndpoint.wrap(error)
                    // Static read only; the value is unused.
                    ReplyConstants.value
                } else if (response is List<*>) {
                    ReplyConstants.value
                } else {
                    // S_2.t returns a Throwable, as variant 10 shows by passing it to
                    // Result.failure; the channel name in the message identifies which call
                    // failed, and details are empty.
                    S_2.t("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebResourceErrorCompat.pigeon_newInstance'.", "")
                    ReplyConstants.value
                }
            }
            1 -> {
                if (response is List<*> && response.size > 1) {
                    val code = response[0] as String
                    val message = response[1] as String
                    val details = response[2] as String?
                    val error = PigeonError(code, message, details)
                    DebugEndpoint.wrap(error)
                    ReplyConstants.value
                } else if (response is List<*>) {
                    ReplyConstants.value
                } else {
                    S_2.t("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebResourceRequest.pigeon_newInstance'.", "")
                    ReplyConstants.value
                }
            }
            2 -> {
                if (response is List<*> && response.size > 1) {
                    val code = response[0] as String
                    val message = response[1] as String
                    val details = response[2] as String?
                    val error = PigeonError(code, message, details)
                    DebugEndpoint.wrap(error)
                    ReplyConstants.value
                } else if (response is List<*>) {
                    ReplyConstants.value
                } else {
                    S_2.t("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebResourceResponse.pigeon_newInstance'.", "")
                    ReplyConstants.value
                }
            }
            3 -> {
                if (response is List<*> && response.size > 1) {
                    val code = response[0] as String
                    val message = response[1] as String
                    val details = response[2] as String?
                    val error = PigeonError(code, message, details)
                    DebugEndpoint.wrap(error)
                    ReplyConstants.value
                } else if (response is List<*>) {
                    ReplyConstants.value
                } else {
                    S_2.t("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebSettings.pigeon_newInstance'.", "")
                    ReplyConstants.value
                }
            }
            5 -> {
                if (response is List<*> && response.size > 1) {
                    val code = response[0] as String
                    val message = response[1] as String
                    val details = response[2] as String?
                    val error = PigeonError(code, message, details)
                    DebugEndpoint.wrap(error)
                    ReplyConstants.value
                } else if (response is List<*>) {
                    ReplyConstants.value
                } else {
                    S_2.t("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebStorage.pigeon_newInstance'.", "")
                    ReplyConstants.value
                }
            }
            7 -> {
                if (response is List<*> && response.size > 1) {
                    val code = response[0] as String
                    val message = response[1] as String
                    val details = response[2] as String?
                    val error = PigeonError(code, message, details)
                    DebugEndpoint.wrap(error)
                    ReplyConstants.value
                } else if (response is List<*>) {
                    ReplyConstants.value
                } else {
                    S_2.t("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebView.pigeon_newInstance'.", "")
                    ReplyConstants.value
                }
            }
            8 -> {
                if (response is List<*> && response.size > 1) {
                    val code = response[0] as String
                    val message = response[1] as String
                    val details = response[2] as String?
                    val error = PigeonError(code, message, details)
                    DebugEndpoint.wrap(error)
                    // Variant 8 ends on WebViewPlatformView.d where the other branches end on
                    // ReplyConstants.value.
                    WebViewProxyApi.WebViewPlatformView.d
                } else if (response is List<*>) {
                    WebViewProxyApi.WebViewPlatformView.d
                } else {
                    S_2.t("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebView.onScrollChanged'.", "")
                    WebViewProxyApi.WebViewPlatformView.d
                }
            }
            9 -> {
                if (response is List<*> && response.size > 1) {
                    val code = response[0] as String
                    val message = response[1] as String
                    val details = response[2] as String?
                    val error = PigeonError(code, message, details)
                    DebugEndpoint.wrap(error)
                    ReplyConstants.value
                } else if (response is List<*>) {
                    ReplyConstants.value
                } else {
                    S_2.t("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.pigeon_newInstance'.", "")
                    ReplyConstants.value
                }
            }
            // Only this branch reports an outcome, turning the three reply shapes into a
            // Result<Unit> for outcomeCallback.
            10 -> {
                // Variant 10 finishes on ConstantsHolder.value on every path, after handing the
                // outcome to the callback it was given.
                if (response is List<*> && response.size > 1) {
                    val code = response[0] as String
                    val message = response[1] as String
                    val details = response[2] as String?
                    val error = PigeonError(code, message, details)
                    // DebugEndpoint.wrap must return a Result<Unit>, since that is what the
                    // callback accepts.
                    outcomeCallback?.invoke(DebugEndpoint.wrap(error))
                    ConstantsHolder.value
                } else if (response is List<*>) {
                    // A list of zero or one element becomes Result.success(Unit).
                    outcomeCallback?.invoke(Result.success(Unit))
                    ConstantsHolder.value
                } else {
                    // A non-list reply becomes Result.failure with the connection error for
                    // onReceivedRequestError.
                    outcomeCallback?.invoke(Result.failure(S_2.t("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError'.", "")))
                    ConstantsHolder.value
                }
            }
            12 -> {
                if (response is List<*> && response.size > 1) {
                    val code = response[0] as String
                    val message = response[1] as String
                    val details = response[2] as String?
                    val error = PigeonError(code, message, details)
                    DebugEndpoint.wrap(error)
                    ReplyConstants.value
                } else if (response is List<*>) {
                    ReplyConstants.value
                } else {
                    S_2.t("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewPoint.pigeon_newInstance'.", "")
                    ReplyConstants.value
                }
            }
            else -> {
                // Covers every variant without its own branch, including 4, 6 and 11, and reports
                // a connection failure against the X509Certificate channel name.
                if (response is List<*> && response.size > 1) {
                    val code = response[0] as String
                    val message = response[1] as String
                    val details = response[2] as String?
                    val error = PigeonError(code, message, details)
                    DebugEndpoint.wrap(error)
                    ReplyConstants.value
                } else if (response is List<*>) {
                    ReplyConstants.value
                } else {
                    S_2.t("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.X509Certificate.pigeon_newInstance'.", "")
                    ReplyConstants.value
                }
            }
        }
    }

    /**
     * Variant 27 builds a KeyEventDispatcher, 28 a PlatformViewFactoryB and any other variant a
     * PlatformViewFactoryA; context and params are passed through even when null.
     */
    @Throws(Exception::class)
    fun createView(context: Context?, params: CreationParams?): PlatformViewBase {
        return when (variant) {
            27 -> {
                KeyEventDispatcher(context, params)
            }
            28 -> {
                PlatformViewFactoryB(context, params)
            }
            else -> {
                PlatformViewFactoryA(context, params)
            }
        }
    }

    /**
     * Delegates to the Sentry Flutter plugin; under Sentry's BeforeSendCallback contract a null
     * return drops the event, otherwise the returned event is sent.
     */
    override fun execute(event: SentryEvent, hint: Hint): SentryEvent? {
        return SentryFlutterPlugin.Companion.d(event, hint)
    }

    /**
     * Answers in the shape handleChannelMessage reads: listOf(result) on success, or a
     * three-element error list. For example an IllegalStateException("x") becomes
     * listOf("IllegalStateException", "java.lang.IllegalStateException: x", "Cause: null,
     * Stacktrace: ...").
     */
    override fun handleCall(message: Any?, callback: DispatchHolder) {
        when (variant) {
            4 -> {
                // The argument casts sit outside try, so a malformed message throws instead of
                // being answered with an error list.
                val args = message as List<Any?>
                val s = args[0] as WebSettings
                val p = args[1] as Boolean
                var wrapped: List<Any?>
                try {
                    // args[1] is a Boolean passed straight to setSettingsFlag along with the
                    // WebSettings at args[0].
                    AppUtils.setSettingsFlag(s, p)
                    // A one-element list holding null means success with no return value.
                    wrapped = listOf<Any?>(null)
                } catch (e: Throwable) {
                    // A PigeonError keeps its own code, message and details, so Dart sees them
                    // unchanged.
                    if (e is PigeonError) {
                        wrapped = listOf<Any?>(e.code, e.message, e.details)
                    } else {
                        // Other throwables use the class's simple name as code and put the cause
                        // and full stack trace in details.
                        wrapped = listOf<Any?>(e.javaClass.simpleName, e.toString(), "Cause: ${e.cause}, Stacktrace: ${Log.getStackTraceString(e)}")
                    }
                }
                callback.handleResult(wrapped)
            }
            6 -> {
                val args = message as List<Any?>
                val stats = args[0] as WebStorage
                var wrapped: List<Any?>
                try {
                    // Clears all storage used by the WebView JavaScript storage APIs; the call
                    // takes no other arguments.
                    stats.deleteAllData()
                    wrapped = listOf<Any?>(null)
                } catch (e: Throwable) {
                    if (e is PigeonError) {
                        wrapped = listOf<Any?>(e.code, e.message, e.details)
                    } else {
                        wrapped = listOf<Any?>(e.javaClass.simpleName, e.toString(), "Cause: ${e.cause}, Stacktrace: ${Log.getStackTraceString(e)}")
                    }
                }
                callback.handleResult(wrapped)
            }
            else -> {
                // Every variant other than 4 and 6 lands here and expects a single String argument
                // at index 0.
                val args = message as List<Any?>
                val p = args[0] as String
                val wrapped: List<Any?> = try {
                    // The decoded value is the success payload, wrapped in a one-element list like
                    // the other branches.
                    listOf<Any?>(StringDecoder.decode(p))
                } catch (e: Throwable) {
                    if (e is PigeonError) {
                        listOf<Any?>(e.code, e.message, e.details)
                    } else {
                        listOf<Any?>(e.javaClass.simpleName, e.toString(), "Cause: ${e.cause}, Stacktrace: ${Log.getStackTraceString(e)}")
                    }
                }
                callback.handleResult(wrapped)
            }
        }
    }

    /**
     * Variant 15 clears the scope's replay id as session replay stops; every other variant starts
     * a new trace on the scope.
     */
    override fun run(scope: IScope) {
        // Runs as a Sentry ScopeCallback, so the changes apply to the scope Sentry hands in.
        when (variant) {
            15 -> {
                // SentryId.EMPTY_ID marks the scope as having no active replay.
                scope.replayId = SentryId.EMPTY_ID
            }
            else -> {
                // A newly constructed PropagationContext carries fresh trace and span ids, so
                // events after this belong to a new trace.
                scope.withPropagationContext { scope.setPropagationContext(PropagationContext()) }
            }
        }
    }

    /**
     * Variant 18 takes a hint of the expected type and needs nothing more done. Every other variant requires an EventHolder whose
     * target is set. A null target throws NullPointerException and a different type throws
     * ClassCastException.
     */
    override fun accept(value: Any) {
        when (variant) {
            18 -> {
            }
            else -> {
                val h = value as EventHolder
                h.target!!
            }
        }
    }
}
