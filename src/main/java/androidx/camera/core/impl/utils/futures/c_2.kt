/*
 * Defers one of three calls until run(): passing a completer, value, flag and function to
 * Futures.h, sending a WebView visited-history update over a Flutter pigeon channel, or handing a
 * view and a hierarchy node to PixelCopyStrategy.e. Field a picks the branch, and c, d, e and b
 * carry that branch's arguments. The two constructors only fill these fields, so run() casts each
 * field back to the type its branch needs.
 */
package androidx.camera.core.impl.utils.futures

import android.view.View
import android.webkit.WebView
import androidx.concurrent.futures.k_2
import app.callback.CompletionCallback
import app.callback.ConstantsHolder
import app.callback.ReplyHandler
import app.core.ServiceCore
import app.messaging.ErrorMessage
import app.transform.TransformFunction
import io.sentry.android.replay.screenshot.PixelCopyStrategy
import io.sentry.android.replay.viewhierarchy.ViewHierarchyNode

class c_2 : Runnable {
    @JvmField
    val a: Int

    @JvmField
    val c: Any?

    @JvmField
    val d: Any?

    @JvmField
    val b: Boolean

    @JvmField
    val e: Any?

    constructor(completer: k_2<*>, value: Any?, flag: Boolean, function: TransformFunction<*>) {
        // This constructor always selects branch 0, with the completer in c, the value in d and
        // the function in e.
        a = 0
        c = completer
        d = value
        b = flag
        e = function
    }

    // Runs the action selected by [a].
    override fun run() {
        when (a) {
            0 -> {
                val completer = c as k_2<*>
                val output = e as TransformFunction<*>
                Futures.h(completer, d, b, output)
            }
            1 -> {
                // The message list holds the holder, WebView, URL and flag at indices 0 to 3. Slot
                // 3 is written just before send(), so every slot is set by the time the list is
                // sent.
                val args = arrayOfNulls<Any>(4)
                val constantsHolder = c as ConstantsHolder
                val webView = d as WebView
                val url = e as String
                val api = constantsHolder.api
                args[0] = constantsHolder
                args[1] = webView
                args[2] = url
                val callback = CompletionCallback(3)
                val registrar = api.registrar
                val messenger = registrar.messenger as ErrorMessage
                val codec = registrar.codec()
                val channel = ServiceCore(
                    messenger,
                    "dev.flutter.pigeon.webview_flutter_android.WebViewClient.doUpdateVisitedHistory",
                    codec,
                    null
                )
                args[3] = b
                channel.send(args.asList(), ReplyHandler(callback, 1))
            }
            else -> {
                // Any a other than 0 or 1 lands here, so kinds such as 2, 7 or -1 all cast c, d
                // and e to the replay types.
                PixelCopyStrategy.e(c as PixelCopyStrategy, d as View, e as ViewHierarchyNode, b)
            }
        }
    }

    /**
     * Unlike the first constructor, this one stores kind as given, so run() casts according to the
     * caller's kind. For example, kind 1 requires target to be a ConstantsHolder and extra to be a
     * String.
     */
    constructor(target: Any?, view: View?, extra: Any?, flag: Boolean, kind: Int) {
        a = kind
        c = target
        d = view
        e = extra
        b = flag
    }
}
