/*
 * Manages a BottomSheetFragment child of host.childFragmentManager, identified by sheetTag, on
 * behalf of a subclass. show() creates the sheet and attachSheet wires it up: the listener
 * forwards dialog events to the overridable hooks, one observer drops the sheet reference when the
 * sheet is destroyed, and another follows the sheet's view lifecycle to run initContent and
 * releaseContent. When the sheet opens, the listener configures its behavior, theme colors, corner
 * radius and dim amount, and sends analytics that depend on the SheetConfig variant. onResumeHook
 * re-wires a sheet the FragmentManager already holds.
 */
package com.ixrevan.sns.internal.core.presentation.bottomsheet

import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.RectF
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.IdRes
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.shape.AbsoluteCornerSize
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.FentaVik.www.R
import com.ixrevan.sns.core.presentation.base.BaseDependencies
import com.ixrevan.sns.core.presentation.helper.ThemeHelper
import com.ixrevan.sns.core.presentation.helper.contextOf
import com.ixrevan.sns.core.theme.SNSColorElement
import com.ixrevan.sns.core.theme.SNSMetricElement
import com.ixrevan.sns.internal.core.analytics.Control
import com.ixrevan.sns.internal.core.analytics.dismiss
import com.ixrevan.sns.internal.core.analytics.track
import com.ixrevan.sns.internal.core.presentation.common.BaseFragment

internal abstract class BaseBottomSheet : BaseFragment {

    constructor(baseDependencies: BaseDependencies) : super(baseDependencies)

    constructor(baseFragment: BaseFragment) : super(baseFragment)

    /**
     * Binding properties from bindLazyView and bindViewById; all are cleared when the sheet's view
     * is destroyed, so cached views do not outlive that view.
     */
    private val clearables = mutableListOf<Clearable>()

    private var sheet: BottomSheetFragment? = null

    /**
     * Routes the sheet fragment's callbacks to this class's hooks; it is set on whichever sheet
     * attachSheet last wired.
     */
    private val sheetListener = object : BottomSheetFragment.Listener {
        override fun onShow(dialog: DialogInterface) {
            // design_bottom_sheet is the Material container inside the dialog, and the cast
            // assumes the sheet always shows a BottomSheetDialog.
            val bottomSheet = (dialog as BottomSheetDialog).findViewById<FrameLayout>(R.id.design_bottom_sheet)
            val behavior = BottomSheetBehavior.from(bottomSheet as FrameLayout).apply {
                setShouldRemoveExpandedCorners(false)
            }
            // Order matters: subclasses get the behavior before theming, and the show analytics
            // event fires before onSheetCreated.
            onBehaviorReady(behavior, bottomSheet)
            applyTheme(bottomSheet)
            applyDimAmount(dialog)
            handleShow()
            onSheetCreated(dialog)
        }

        override fun onDismiss(dialog: DialogInterface) {
            // The dismiss analytics event is sent before the subclass hook runs.
            handleDismiss()
            handleDismissed(dialog)
        }

        override fun onCancel(dialog: DialogInterface) {
            handleCancel(dialog)
        }

        override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
            return this@BaseBottomSheet.createView(inflater, container)
        }
    }

    /**
     * Attached to the sheet fragment's own lifecycle, so the reference is dropped once that sheet
     * is gone.
     */
    private val destroyObserver = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            sheet = null
            owner.lifecycle.removeObserver(this)
        }
    }

    /**
     * Attached to the sheet's view lifecycle, so each new sheet view triggers initContent and each
     * destroyed view triggers releaseContent plus clearing of bindings.
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            initContent()
        }

        override fun onDestroy(owner: LifecycleOwner) {
            releaseContent()
            clearables.forEach(Clearable::clear)
            owner.lifecycle.removeObserver(this)
        }
    }

    protected abstract val sheetTag: String

    protected abstract val state: SheetConfig

    /**
     * Does nothing when a fragment with sheetTag already exists, so repeated calls never stack
     * sheets; attaching before show ensures the listener is set before onShow fires.
     */
    fun show() {
        val sheet = findSheet()
        if (sheet != null) {
            logLifecycle("Bottom sheet already visible")
            return
        }

        val newSheet = BottomSheetFragment()
        attachSheet(newSheet)
        newSheet.show(host.childFragmentManager, sheetTag)
        logLifecycle("Showing bottom sheet")
    }

    fun dismissSheet() {
        findSheet()?.dismiss() ?: logLifecycle("Bottom sheet is dismissed")
    }

    protected abstract fun initContent()
    protected open fun releaseContent() = Unit

    /**
     * Both view hooks are final no-ops; subclass content follows the sheet's view through
     * initContent and releaseContent instead of this fragment's view.
     */
    final override fun onCreateViewHook() = Unit

    override fun onResumeHook() {
        // A sheet restored by the FragmentManager has no listener or observers yet; reattaching
        // restores them, and attachSheet returns early if it is the same instance.
        findSheet()?.also(::attachSheet)
    }

    final override fun onDestroyViewHook() = Unit

    /**
     * Null until the sheet's view exists and again after it is destroyed.
     */
    protected val sheetView: View?
        get() = sheet?.view

    protected fun findSheet(): BottomSheetFragment? {
        val fragmentManager = host.childFragmentManager
        // Flush pending transactions so a sheet that was just shown can be found by its tag.
        fragmentManager.executePendingTransactions()

        return fragmentManager.findFragmentByTag(sheetTag) as? BottomSheetFragment
    }

    protected fun <T> bindLazyView(init: (View) -> T): ViewBindingProperty<T> {
        // The property reads sheetView on demand and is registered for clearing when the view goes
        // away.
        return ViewBindingProperty<T>(init, { sheetView }).also(clearables::add)
    }

    protected fun <T : View?> bindViewById(@IdRes viewId: Int): ViewByIdProperty<T> {
        return ViewByIdProperty<T>(viewId, { sheetView }).also(clearables::add)
    }

    protected abstract fun createView(inflater: LayoutInflater, container: ViewGroup?): View
    protected open fun onBehaviorReady(behavior: BottomSheetBehavior<FrameLayout>, bottomSheet: FrameLayout) = Unit
    protected open fun onSheetCreated(dialog: BottomSheetDialog) = Unit

    protected open fun applyDimAmount(dialog: BottomSheetDialog) {
        dialog.window?.setDimAmount(0.1f)
    }

    protected open fun handleCancel(dialog: DialogInterface) = Unit

    protected open fun handleDismissed(dialog: DialogInterface) = Unit

    /**
     * With no current theme, both color and radius are null. A plain background becomes
     * transparent only when a theme color exists. A MaterialShapeDrawable gets rounded top
     * corners, for example radius 16 on top and 0 at the bottom, and the theme fill color.
     */
    protected open fun applyTheme(bottomSheet: FrameLayout) {
        val theme = ThemeHelper.currentTheme()
        val backgroundColor = theme?.let {
            ThemeHelper.color(it, SNSColorElement.BOTTOM_SHEET_BACKGROUND, bottomSheet.contextOf())
        }
        var radius = theme?.let { ThemeHelper.metric(it, SNSMetricElement.BOTTOM_SHEET_CORNER_RADIUS) }
        when (val shape = bottomSheet.background) {
            !is MaterialShapeDrawable -> {
                if (backgroundColor != null) {
                    bottomSheet.setBackgroundColor(Color.TRANSPARENT)
                }
            }

            else -> {
                if (radius == null) {
                    // Falls back to the theme attribute only when the theme metric gives no
                    // radius.
                    radius = resolveCornerRadius()
                }
                if (radius != null) {
                    val shapeModel = shape.shapeAppearanceModel.toBuilder()
                        .setTopLeftCorner(CornerFamily.ROUNDED, radius)
                        .setTopRightCorner(CornerFamily.ROUNDED, radius)
                        .setBottomRightCorner(CornerFamily.ROUNDED, 0f)
                        .setBottomLeftCorner(CornerFamily.ROUNDED, 0f)
                        .build()
                    shape.shapeAppearanceModel = shapeModel
                }
                if (backgroundColor != null) {
                    shape.fillColor = ColorStateList.valueOf(backgroundColor)
                    // The content view's own background is removed so the shape's fill color shows
                    // through.
                    sheetView?.background = null
                }
            }
        }
    }

    /**
     * Builds the shape appearance referenced by the theme attribute and reads its top-left size.
     * tempRect is empty, so a size relative to bounds would measure against zero.
     */
    private fun resolveCornerRadius(): Float? {
        val theme = requireContext().theme
        val attribute = R.attr.shapeAppearanceBaseBottomSheet

        val value = TypedValue()
        return if (theme.resolveAttribute(attribute, value, true)) {
            ShapeAppearanceModel.builder(requireContext(), value.resourceId, 0)
                .build()
                .topLeftCornerSize
                .getCornerSize(tempRect)
        } else {
            // The attribute is missing from the theme, so the shape is left unchanged.
            null
        }
    }

    /**
     * Unwires the previous sheet first so its events no longer reach this class;
     * viewLifecycleOwner throws when there is no view, hence the null check.
     */
    private fun attachSheet(newSheet: BottomSheetFragment) {
        if (sheet === newSheet) return
        sheet?.also {
            it.setListener(null)
            it.lifecycle.removeObserver(destroyObserver)
            if (it.view != null) {
                it.viewLifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
            }
        }
        val attachedSheet = newSheet.also {
            sheet = it
        }
        attachedSheet.setListener(sheetListener)
        attachedSheet.lifecycle.addObserver(destroyObserver)
        // Observed with the sheet as owner, so lifecycleObserver is added to every view lifecycle
        // the sheet creates and the observation ends with the sheet.
        attachedSheet.viewLifecycleOwnerLiveData.observe(attachedSheet) {
            it?.lifecycle?.addObserver(lifecycleObserver)
        }
    }

    private fun handleShow() {
        // Analytics configs send their event with the current screen; popup configs send their
        // message instead.
        when (val state = state) {
            is SheetConfig.Analytics -> analyticsDelegate.track(state.event(), analyticsDelegate.screen())
            is SheetConfig.PopupConfig -> analyticsDelegate.trackShow(state.message())
        }
    }

    private fun handleDismiss() {
        when (val state = state) {
            is SheetConfig.Analytics -> analyticsDelegate.dismiss(state.event(), analyticsDelegate.screen())
            is SheetConfig.PopupConfig -> analyticsDelegate.trackDismiss(state.message())
        }
    }

    /**
     * Sends a click with optional custom parameters, using the same event or message routing as
     * show and dismiss.
     */
    protected fun trackClick(controlData: Control?, customParams: Map<String, Any?> = emptyMap()) {
        when (val state = state) {
            is SheetConfig.Analytics -> analyticsDelegate.track(
                state.event(),
                analyticsDelegate.screen(),
                controlData,
                customParams
            )
            is SheetConfig.PopupConfig -> analyticsDelegate.track(controlData, customParams, state.message())
        }
    }

    companion object {
        /**
         * Shared empty rectangle, used only as the bounds argument for corner-size lookup.
         */
        val tempRect = RectF()
    }
}
