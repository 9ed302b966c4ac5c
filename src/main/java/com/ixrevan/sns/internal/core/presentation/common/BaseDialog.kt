package com.ixrevan.sns.internal.core.presentation.common

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.ixrevan.sns.core.presentation.base.BaseDependencies
import com.ixrevan.sns.internal.core.analytics.AnalyticsDelegate
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository.DynamicStrings

/**
 * A screen part that shows one alert dialog, built from the screen's strings once they are
 * loaded. The dialog goes with the view: it is dismissed when the view is destroyed.
 */
internal abstract class BaseDialog : BaseFragment {

    constructor(host: BaseDependencies) : super(host)

    constructor(parent: BaseFragment) : super(parent)

    var dialog: AlertDialog? = null
        private set

    protected val analytics: AnalyticsDelegate
        get() = analyticsDelegate

    protected abstract fun createDialog(strings: DynamicStrings): AlertDialog

    /** A dialog already showing stays as it is. */
    open fun show() {
        if (dialog?.isShowing == true) return
        collectStrings { strings ->
            val shown = dialog ?: createDialog(strings).also {
                it.setOnShowListener(::onShown)
                it.setOnDismissListener(::onDismissed)
                dialog = it
            }
            if (!shown.isShowing) shown.show()
        }
    }

    open fun dismiss() {
        dialog?.dismiss()
    }

    /** Drops the dialog, so the next [show] builds it anew. */
    open fun dismissHook() {
        dialog?.dismiss()
        dialog = null
    }

    protected open fun onShown(di: DialogInterface) = Unit

    protected open fun onDismissed(di: DialogInterface) = Unit

    override fun onDestroyViewHook() {
        dialog?.setOnDismissListener(null)
        dialog?.dismiss()
        dialog = null
    }
}

/**
 * A screen part with its own hooks (init with the view, resume, destroy with the view) and an
 * optional rationale dialog.
 */
internal abstract class BaseController : BaseFragment {

    constructor(host: BaseDependencies) : super(host)

    constructor(parent: BaseFragment) : super(parent)

    abstract fun getTag(): String

    override val tagName: String
        get() = getTag()

    protected val analytics: AnalyticsDelegate
        get() = analyticsDelegate

    private var dialog: AlertDialog? = null

    open fun onInit() = Unit

    open fun onResume() = Unit

    open fun onDestroy() {
        dialog?.dismiss()
        dialog = null
    }

    final override fun onCreateViewHook() = onInit()

    final override fun onResumeHook() = onResume()

    final override fun onDestroyViewHook() = onDestroy()

    open fun createRationaleDialog(strings: DynamicStrings): AlertDialog? = null

    /** Replaces a dialog still open; no dialog when [createRationaleDialog] gives none. */
    fun showDialog() {
        collectStrings { strings ->
            dialog?.dismiss()
            dialog = createRationaleDialog(strings)?.also { it.show() }
        }
    }
}
