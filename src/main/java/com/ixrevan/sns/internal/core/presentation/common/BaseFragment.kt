/*
 * Runs a tree of UI components on one host from BaseDependencies, without the components being
 * fragments themselves. The root component observes the host lifecycle and each view lifecycle
 * owner the host publishes, and forwards every event down the tree through recursive dispatch
 * calls. Each component then logs the event and runs its overridable hook. When a view is
 * destroyed, views cached by viewById are dropped, so the next view is looked up afresh. Argument
 * delegates and result registrations add the host uniqueId to their keys, so hosts sharing a
 * bundle or registry keep separate entries.
 */
package com.ixrevan.sns.internal.core.presentation.common

import android.content.Context
import android.os.Parcelable
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.ixrevan.sns.core.presentation.base.BaseDependencies
import com.ixrevan.sns.core.presentation.base.BaseViewModel
import com.ixrevan.sns.internal.core.analytics.AnalyticsDelegate
import com.ixrevan.sns.internal.core.common.collect
import com.ixrevan.sns.internal.core.common.getParcelable
import com.ixrevan.sns.internal.features.data.model.common.ConfigModel
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import com.ixrevan.sns.internal.log.LogHolder
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Lifecycle-aware UI component bound to a host fragment.
 * Child components receive every lifecycle event before their parent.
 */
abstract class BaseFragment {

    val logTag: String
        get() = host.logTag

    val view: View?
        get() = host.view

    val context: Context
        get() = host.requireContext()

    private val viewModel: BaseViewModel
        get() = host.viewModel

    /**
     * Root constructor: attaches the view observer to every view lifecycle owner the host
     * publishes, skipping the null emitted when no view exists.
     */
    constructor(host: BaseDependencies) {
        this.host = host
        host.lifecycle.addObserver(lifecycleObserver)
        host.viewLifecycleOwnerLiveData.observe(host) { viewLifecycleOwner ->
            viewLifecycleOwner?.lifecycle?.addObserver(viewLifecycleObserver)
        }
    }

    /**
     * Registers no observers of its own and only receives what the parent forwards, so a child
     * added after an event has fired never sees that event.
     */
    constructor(parent: BaseFragment) {
        this.host = parent.host
        parent.children.add(this)
    }

    protected val analyticsDelegate: AnalyticsDelegate
        get() = host.analyticsDelegate
    protected val hostActivity: FragmentActivity
        get() = host.requireActivity()
    protected val supportFragmentManager: FragmentManager
        get() = host.requireActivity().supportFragmentManager
    private val activityResultRegistry: ActivityResultRegistry
        get() = hostActivity.activityResultRegistry
    protected val viewLifecycleOwner: LifecycleOwner
        get() = host.viewLifecycleOwner
    protected val viewLifecycleScope: LifecycleCoroutineScope
        get() = viewLifecycleOwner.lifecycleScope

    abstract val tagName: String

    val host: BaseDependencies
    private val children = mutableListOf<BaseFragment>()

    /**
     * Removing itself on destroy detaches this component from the host lifecycle once no further
     * events can arrive.
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {

        override fun onCreate(owner: LifecycleOwner) {
            dispatchCreate()
        }

        override fun onResume(owner: LifecycleOwner) {
            dispatchResume()
        }

        override fun onDestroy(owner: LifecycleOwner) {
            dispatchDestroy()
            owner.lifecycle.removeObserver(this)
        }
    }

    /**
     * Attached afresh to each new view lifecycle owner and removed from it on destroy, so each
     * view instance gives one create and one destroy dispatch.
     */
    private val viewLifecycleObserver = object : DefaultLifecycleObserver {

        override fun onCreate(owner: LifecycleOwner) {
            dispatchCreateView()
        }

        override fun onDestroy(owner: LifecycleOwner) {
            dispatchDestroyView()
            owner.lifecycle.removeObserver(this)
        }
    }

    private fun dispatchCreate() {
        children.forEach { it.dispatchCreate() }
        logLifecycle("onCreate")
        onCreateHook()
    }

    /**
     * No hook runs here; only logging follows the children's dispatch.
     */
    private fun dispatchDestroy() {
        children.forEach { it.dispatchDestroy() }
        logLifecycle("onDestroy")
    }

    private fun dispatchResume() {
        children.forEach { it.dispatchResume() }
        logLifecycle("onResume")
        onResumeHook()
    }

    private fun dispatchCreateView() {
        children.forEach { it.dispatchCreateView() }
        logLifecycle("onCreateView")
        onCreateViewHook()
    }

    private fun dispatchDestroyView() {
        children.forEach { it.dispatchDestroyView() }
        logLifecycle("onDestroyView")
        onDestroyViewHook()
        // Runs after the hook, so onDestroyViewHook can still read cached views before they are
        // dropped.
        clearables.forEach { it.clear() }
    }

    /**
     * For example, key "flag" with uniqueId 7 becomes "flag_7".
     */
    private fun keyWithId(key: String) = "${key}_${host.uniqueId}"

    protected open fun onCreateHook() {

    }

    protected open fun onResumeHook() {

    }

    protected open fun onCreateViewHook() {

    }

    protected open fun onDestroyViewHook() {

    }

    protected fun logLifecycle(message: String) {
        LogHolder.d(logTag, "$tagName $message")
    }

    protected fun logError(message: String, t: Throwable?) {
        LogHolder.logger().e(logTag, "$tagName $message", t)
    }

    interface Clearable {

        fun clear()
    }

    private val clearables = mutableListOf<Clearable>()

    /**
     * Registered in clearables so the cache is reset on every view destroy; it reads the current
     * host view each time the cache is empty.
     */
    fun <T : View> viewById(@IdRes viewId: Int): ReadOnlyProperty<BaseFragment, T?> {
        return ViewByIdProperty<T>(viewId) { view }.also {
            clearables.add(it)
        }
    }

    class ViewByIdProperty<T : View?>(
        @IdRes private val viewId: Int,
        private val viewProvider: () -> View?,
    ) : ReadOnlyProperty<BaseFragment, T?>, Clearable {

        private var cachedView: T? = null

        override fun getValue(thisRef: BaseFragment, property: KProperty<*>): T? {
            // A miss, with no view or no matching id, is not cached, so the lookup repeats on the
            // next read.
            return cachedView ?: viewProvider()?.findViewById<View>(viewId)?.let { it as T }?.also {
                cachedView = it
            }
        }

        override fun clear() {
            cachedView = null
        }

    }

    /**
     * Nulls from the state are dropped, so block only ever receives real values, collected against
     * the view lifecycle.
     */
    protected fun <S> collectState(
        vsh: ViewStateHolder<S>,
        block: (S) -> Unit,
    ) {
        vsh.state.collect(viewLifecycleOwner) {
            if (it != null) {
                block(it)
            }
        }
    }

    fun collectStrings(block: (DynamicRepository.DynamicStrings) -> Unit) = viewLifecycleScope.launch {
        val strings = viewModel.getStrings()
        // The block is skipped if the view scope was cancelled while the strings were loading.
        if (isActive) block(strings)
    }

    fun collectConfig(block: (ConfigModel) -> Unit) = viewLifecycleScope.launch {
        // A null config ends the coroutine without calling block.
        val config = viewModel.getConfig() ?: return@launch
        if (isActive) block(config)
    }

    fun booleanArgument(key: String, default: Boolean) = BooleanArgument(key, default)

    class BooleanArgument(
        private val key: String,
        private val default: Boolean,
    ) {

        operator fun getValue(thisRef: BaseFragment, property: KProperty<*>): Boolean {
            // Falls back to default when the host has no arguments bundle or the key is absent.
            return thisRef.host.arguments?.getBoolean(thisRef.keyWithId(key), default) ?: default
        }

        operator fun setValue(thisRef: BaseFragment, property: KProperty<*>, value: Boolean) {
            // Does nothing when the host has no arguments bundle, so a later read still returns
            // default.
            thisRef.host.arguments?.putBoolean(thisRef.keyWithId(key), value)
        }
    }

    class ParcelableArgument<T : Parcelable?>(
        private val key: String,
        private val type: Class<T>,
    ) {

        operator fun getValue(thisRef: BaseFragment, property: KProperty<*>): T? {
            return thisRef.host.arguments?.getParcelable(thisRef.keyWithId(key), type, thisRef.host.requireContext())
        }

        operator fun setValue(thisRef: BaseFragment, property: KProperty<*>, value: T?) {
            val keyFor = thisRef.keyWithId(key)
            // A null removes the entry instead of storing it, so the getter returns null again.
            if (value == null) {
                thisRef.host.arguments?.remove(keyFor)
            } else {
                thisRef.host.arguments?.putParcelable(keyFor, value)
            }
        }
    }

    /**
     * Caches like ViewByIdProperty: factory runs once per available view until clear is called,
     * and a missing view is not cached.
     */
    class ViewBindingProperty<T>(
        private val factory: (View) -> T,
        private val viewProvider: () -> View?,
    ) : ReadOnlyProperty<BaseFragment, T?>, Clearable {

        private var cachedBinding: T? = null

        override fun getValue(thisRef: BaseFragment, property: KProperty<*>): T? {
            return cachedBinding ?: viewProvider()?.let(factory)?.also {
                cachedBinding = it
            }
        }

        override fun clear() {
            cachedBinding = null
        }
    }

    /**
     * Registration is tied to the view lifecycle owner, which unregisters it on destroy; the
     * activity result library rejects registering once that owner is STARTED, so call this during
     * view creation.
     */
    protected fun <I, O> registerForResult(
        key: String,
        contract: ActivityResultContract<I, O>,
        callback: ActivityResultCallback<O>,
    ): ActivityResultLauncher<I> {
        return activityResultRegistry.register(
            keyWithId(key),
            viewLifecycleOwner,
            contract,
            callback
        )
    }

    fun requireContext(): Context = host.requireContext()
}
