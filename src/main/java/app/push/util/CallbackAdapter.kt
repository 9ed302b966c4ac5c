/*
 * Adapts one object, held in delegate, to several callback roles. Each method casts delegate to
 * the type it needs, so a call whose expected type differs from the stored object fails with a
 * cast exception. The roles are share-task error and continuation steps, Flutter accessibility and
 * restoration channel messages, text-input plugin state and bounds, window-insets dispatch, and
 * HTTP results completing a future. They also include cipher provider ordering, keyboard and focus
 * handling, and lookups in a map keyed by serial descriptor. startInput, setEditingValue and
 * updateEditableBounds share plugin fields, in particular i and m.
 */
package app.push.util

import android.graphics.Rect
import android.os.Build
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import app.bridge.ShareCore
import app.bridge.AuthListener
import app.bridge.ShareStepCallback
import app.bridge.ShareTask
import app.bridge2.DispatchHolder
import app.cache.BoundedStore
import app.channel.CallHandler
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import app.channel.PlatformViewListener
import app.channel.model.ChannelReply
import app.channel.model.EditingState
import app.channel.model.InputConfiguration
import app.channel.model.RestorationState
import app.channel.model.SemanticsChannel
import app.crypto.CryptoEngine
import app.crypto.CryptoEngineFactory
import app.geometry.BoundsTracker
import app.input.InputTarget
import app.net.HttpResult
import app.net.RequestCall
import app.net.RequestCallback
import app.net.ResultFuture
import kotlinx.serialization.descriptors.SerialDescriptor
import app.serial.json.SchemaKey
import app.settings.SettingsHolder
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.datepicker.f_2
import com.mob.tools.utils.SharePrefrenceHelper
import io.flutter.plugin.editing.ListenableEditingState
import io.flutter.plugin.editing.TextInputPlugin
import io.flutter.view.AccessibilityBridge
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.Security
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.NoSuchPaddingException

/**
 * Adapter that forwards calls to the object held in [delegate]; which calls apply
 * depends on the type of that object.
 */
class CallbackAdapter(@JvmField var delegate: Any?) :
    ShareStepCallback, CallHandler, CryptoEngineFactory, OnApplyWindowInsetsListener, RequestCallback {

    companion object {
        @Volatile
        @JvmField
        var instance: CallbackAdapter? = null

        /**
         * Double-checked lazy creation. The volatile read outside the lock skips locking once the
         * instance is set, and the second check inside stops two threads from each creating an
         * instance. The created instance has a null delegate.
         */
        @JvmStatic
        fun getInstance(): CallbackAdapter? {
            if (instance == null) {
                synchronized(CallbackAdapter::class.java) {
                    if (instance == null) {
                        instance = CallbackAdapter()
                    }
                }
            }
            return instance
        }
    }

    /**
     * Leaves delegate null; only hideKeyboard and focusContent accept that without throwing.
     */
    constructor() : this(null)

    /**
     * Kind 18 stores a BoundedStore with capacity 10. Every other kind stores a ConcurrentHashMap
     * with initial capacity 16, which is the type find casts to.
     */
    constructor(kind: Int) : this(
        when (kind) {
            18 -> BoundedStore(10)
            else -> ConcurrentHashMap<Any, Any>(16)
        }
    )

    /**
     * Reports an error to the task's listener with the task's core and a fixed code. Nothing is
     * reported when the listener is null.
     */
    override fun reportError() {
        (delegate as ShareTask).let {
            (it.listener as AuthListener?)?.onError(it.core as ShareCore?, 21, null)
        }

    }

    /**
     * Handles an accessibility message map keyed by "type". Tooltip and announce read "message"
     * from "data"; tap, focus and longPress read "nodeId" and pass it on with a per-type action
     * number. Unknown types do nothing. Every path that returns normally completes the reply with
     * null, including when the channel has no handler.
     */
    override fun onSemanticsAction(
        args: Any?,
        reply: DispatchHolder
    ) {

        val channel = delegate as SemanticsChannel
        val handler = channel.handler

        if (handler == null) {
            reply.handleResult(null)
            return
        }

        val msg = args as HashMap<*, *>
        val type: String = msg.get("type") as String
        val data: HashMap<*, *>? = msg.get("data") as HashMap<*, *>?
        when (type) {
            "tooltip" -> {
                // These two types require "data"; a missing entry throws on the !!.
                val message: String? = data!!.get("message") as String?
                if (message != null) {
                    val bridge = handler.a as AccessibilityBridge
                    // The tooltip event is sent only below API 28; from API 28 this branch sends
                    // nothing.
                    if (Build.VERSION.SDK_INT < 28) {
                        val event = bridge.e(0, 32)
                        event.text.add(message)
                        bridge.i(event)
                    }
                }
            }

            "announce" -> {
                val message1: String? = data!!.get("message") as String?
                if (message1 != null) {
                    // From API 36 a deprecation warning is logged, but the announcement is still
                    // made.
                    if (Build.VERSION.SDK_INT >= 36) {
                        Log.w(
                            "AccessibilityBridge",
                            "Using AnnounceSemanticsEvent for accessibility is deprecated on Android. Migrate to using semantic properties for a more robust and accessible user experience.\nFlutter: If you are unsure why you are seeing this bug, it might be because you are using a widget that calls this method. See https://github.com/flutter/flutter/issues/165510 for more details.\nAndroid documentation: https://developer.android.com/reference/android/view/View#announceForAccessibility(java.lang.CharSequence)"
                        )
                    }
                    (handler.a as AccessibilityBridge).a.announceForAccessibility(message1)
                }
            }

            "tap" -> {
                val nodeId = msg.get("nodeId") as Int?
                if (nodeId != null) {
                    (handler.a as AccessibilityBridge).h(nodeId, 1)
                }
            }

            "focus" -> {
                val nodeId2: Int? = msg.get("nodeId") as Int?
                if (nodeId2 != null) {
                    (handler.a as AccessibilityBridge).h(nodeId2, 8)
                }
            }

            "longPress" -> {
                val nodeId1: Int? = msg.get("nodeId") as Int?
                if (nodeId1 != null) {
                    (handler.a as AccessibilityBridge).h(nodeId1, 2)
                }
            }
        }

        reply.handleResult(null)
    }

    /**
     * Completes the delegate future exceptionally with the failure; together with onResponse, this
     * settles the future for a request.
     */
    override fun onFailure(
        call: RequestCall,
        t: Throwable
    ) {
        (delegate as ResultFuture).completeExceptionally(t)
        return
    }

    /**
     * Completes the future with the HTTP result as received, whatever its status.
     */
    override fun onResponse(
        p0: RequestCall,
        p1: HttpResult
    ) {
        (delegate as ResultFuture).complete(p1)
        return
    }

    /**
     * Asks the listed providers in order and returns the first successful lookup. When every
     * listed provider fails or none is installed, it falls back to the default provider lookup,
     * whose exception is what the caller sees.
     */
    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun getCipherInstance(name: String): Any? {
        val engine = delegate as CryptoEngine
        val providerNames = arrayOf("GmsCore_OpenSSL", "AndroidOpenSSL")
        val providers: ArrayList<Provider> = ArrayList<Provider>()
        // Security.getProvider returns null for names that are not installed, and those names are
        // skipped.
        for (curPName in providerNames) {
            val p: Provider? = Security.getProvider(curPName)
            if (p != null) {
                providers.add(p)
            }
        }


        var ex: Exception? = null
        for (p in providers) {
            try {
                return engine.getDigest(name, p)
            } catch (e: Exception) {
                if (ex == null) {
                    ex = e
                }
            }
        }
        return engine.getDigest(name, null)
    }


    /**
     * Restoration channel. "put" stores the bytes and acknowledges. "get" marks that the framework
     * asked for data, then either replies now with the packaged data or, when the engine has
     * supplied none and waiting is enabled, parks the reply in pendingResult.
     */
    private fun onMethodCall(a: MethodCall, b: ChannelReply) {
        val state = delegate as RestorationState
        when (a.method) {
            "put" -> {
                state.data = (a.arguments) as ByteArray?
                b.success(null)
            }

            "get" -> {
                state.frameworkRequestedData = true
                if (!state.engineProvidedData && state.waitForData) {
                    // This method does not answer the parked reply; it stays pending until
                    // pendingResult is completed.
                    state.pendingResult = b
                } else {
                    val message = RestorationState.packageData(state.data)
                    b.success(message)
                }
            }

            else -> b.notImplemented()
        }
    }


    override fun onMethodCall(
        first: MethodCall,
        second: MethodChannel.Result
    ) {
        // The channel's Result must be a ChannelReply; any other implementation throws here.
        onMethodCall(first, second as ChannelReply)
    }

    /**
     * Switches the plugin to a new input client. It stores the configuration and a fresh
     * InputTarget for clientId, and replaces the editing state with one built from the autofill
     * edit state. It also sets i and clears the bounds Rect m that updateEditableBounds fills.
     */
    fun startInput(clientId: Int, configuration: InputConfiguration) {

        val plugin = delegate as TextInputPlugin
        plugin.d()

        plugin.f = configuration
        plugin.e = InputTarget(2, clientId, 7)
        plugin.h.e(plugin)
        plugin.h = ListenableEditingState(configuration.autofill?.editState, plugin.a)
        plugin.e(configuration)
        // With i set, the next setEditingValue call restarts input whatever the composing text is.
        plugin.i = true
        if (plugin.e.type == 3) {

            plugin.p = false
        }
        plugin.m = null
        plugin.h.a(plugin)

    }

    /**
     * Decides whether the IME must restart. When no restart is pending and the previous state had
     * a non-empty composing range, i becomes false only if the new composing text has the same
     * length and matches character by character; otherwise i becomes true.
     */
    fun setEditingValue(state: EditingState) {
        val plugin = delegate as TextInputPlugin
        val view = plugin.a

        if (!plugin.i) {
            val last = plugin.o
            if (last != null) {
                val start = last.composingStart
                if (start >= 0) {
                    val end = last.composingEnd
                    if (end > start) {
                        val length: Int = end - start
                        // Restart input unless the composing text is unchanged.
                        var changed = true
                        // Previous "hello" composing 0..5 against new "hello world" composing 0..5
                        // matches, so no restart. "hel" against "help" differs in length and
                        // restarts.
                        if (length == state.composingEnd - state.composingStart) {
                            var i = 0
                            while (true) {
                                if (i >= length) {
                                    changed = false
                                    break
                                }
                                if (last.text[i + start] != state.text[i + state.composingStart]) {
                                    break
                                }
                                i++
                            }
                        }
                        plugin.i = changed
                    }
                }
            }
        }
        // The new state becomes the baseline that the next call compares against.
        plugin.o = state
        plugin.h.f(state)
        if (plugin.i) {
            plugin.b.restartInput(view)
            // i is cleared after restarting, so each request causes one restart.
            plugin.i = false
        }
    }


    /**
     * Ignores the view the listener is attached to and dispatches the insets to the
     * CoordinatorLayout in delegate, returning that dispatch's result.
     */
    override fun onApplyWindowInsets(
        v: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        return ViewCompat.dispatchApplyWindowInsets(delegate as CoordinatorLayout, insets)
    }


    /**
     * Computes the bounds of a width by height box under the 4×4 transform and stores them in
     * plugin.m, scaled by display density. Indices 12, 13 and 15 are read as x translation, y
     * translation and the homogeneous w.
     */
    fun updateEditableBounds(width: Double, height: Double, transform: DoubleArray) {

        val plugin = delegate as TextInputPlugin
        val storedTransform = DoubleArray(4)
        // The transform counts as affine when entries 3 and 7 are zero and entry 15 is one.
        val isAffine = transform[3] == 0.0 && transform[7] == 0.0 && transform[15] == 1.0

        // The Rect below uses slot 0 as left, 1 as right, 2 as top and 3 as bottom. All four start
        // at the projected origin (0,0), and the three include calls cover the box's other
        // corners.
        storedTransform[0] = transform[12] / transform[15]
        storedTransform[1] = transform[12] / transform[15]
        storedTransform[2] = transform[13] / transform[15]
        storedTransform[3] = transform[13] / transform[15]

        val boundsPolygon = BoundsTracker()
        boundsPolygon.affine = isAffine

        boundsPolygon.transform = transform
        boundsPolygon.bounds = storedTransform
        boundsPolygon.include(width, 0.0)
        boundsPolygon.include(width, height)
        boundsPolygon.include(0.0, height)

        // Density converts logical to physical pixels; at density 2.0 a 100×40 box becomes 200×80.
        val density = plugin.a.getContext().getResources()
            .getDisplayMetrics().density

        // For positive coordinates, left and top are truncated and right and bottom are rounded
        // up, so the Rect covers the scaled box. For example, a right edge of 50.2 becomes 51.
        plugin.m = Rect(
            (storedTransform[0] * density).toInt(),
            (storedTransform[2] * density).toInt(),
            Math.ceil(storedTransform[1] * density).toInt(),
            Math.ceil(storedTransform[3] * density).toInt()
        )
    }

    /**
     * Hides the soft keyboard for the window of the view in delegate; does nothing when delegate
     * is null.
     */
    fun hideKeyboard() {
        val rootView = delegate as View?
        rootView?.let {
            val inputMethodManager: InputMethodManager =
                it.context.getSystemService("input_method") as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
        }

    }

    /**
     * Two-level lookup: the outer map keyed by descriptor yields an inner map, which is searched
     * by the SchemaKey. A missing descriptor or key gives null. delegate must be a
     * ConcurrentHashMap, as the constructor creates for kinds other than 18.
     */
    fun find(
        descriptor: SerialDescriptor,
        key: SchemaKey
    ): Any? {
        val map = (delegate as ConcurrentHashMap<Any, Any>)[descriptor] as Map<Any?, Any?>?

        return if (map != null) map[key] else null
    }


    /**
     * Picks a view in order. First the delegate itself, given focus, when it is in edit mode or a
     * text editor. Then the current focus in its hierarchy. Finally the content view. A task built
     * with f_2 is posted to the chosen view only when that view's window has focus.
     */
    fun focusContent() {
        val rootView = delegate as View?
        if (rootView != null) {

            var view: View? = if (rootView.isInEditMode || rootView.onCheckIsTextEditor()) {
                rootView.requestFocus()
                rootView
            } else {
                rootView.rootView.findFocus()
            }

            if (view == null) {
                view = rootView.rootView.findViewById<View>(android.R.id.content)
            }

            if (view != null && view.hasWindowFocus()) {
                view.post(f_2(view, 6))
            }
        }

    }


    /**
     * Writes "gpp_ver_sent" as true to shared preferences before letting the share task proceed.
     */
    override fun onGppVersionSent() {
        (SettingsHolder.shared().backing as SharePrefrenceHelper).putBoolean("gpp_ver_sent", true)
        (delegate as ShareTask).proceed()
    }


}
