package com.ixrevan.sns.core.presentation.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.ixrevan.sns.core.widget.SNSAlertDialogBuilder
import com.ixrevan.sns.internal.core.analytics.AnalyticsEvent
import com.ixrevan.sns.internal.core.common.AppInfo
import com.ixrevan.sns.internal.core.common.ScreenPayloadProvider
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * An SDK screen: it inflates its binding, renders the view model's states, and turns the view
 * model's events into screen actions (finish with a result, an error dialog, [handleEvent]).
 * The result goes to the host activity, which hands it to whoever opened the screen.
 */
abstract class BaseFragment<B : ViewBinding, S, VM : BaseViewModel> : BaseDependencies(), ScreenPayloadProvider {

    abstract override val viewModel: VM

    var binding: B? = null
        private set

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): B

    override val openPayload: Map<String, Any?>
        get() = emptyMap()

    override val closePayload: Map<String, Any?>
        get() = emptyMap()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflateBinding(inflater, container).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) AnalyticsEvent("$screen.open", openPayload.toMutableMap()).withParams("idDocSetType" to idDocSetType).send()
        viewLifecycleOwner.lifecycleScope.launch {
            @Suppress("UNCHECKED_CAST")
            viewModel.viewState.filterNotNull().collect { renderState(it as S, savedInstanceState) }
        }
        viewLifecycleOwner.lifecycleScope.launch { viewModel.events.collect(::onViewModelEvent) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    open fun renderState(state: S, savedInstanceState: Bundle?) = Unit

    /** Screen events of the view model's own kind. */
    open fun handleEvent(event: BaseViewModel.BaseEvent) = Unit

    private fun onViewModelEvent(event: BaseViewModel.Event) {
        when (event) {
            is BaseViewModel.FinishEvent -> {
                val code = if (event.reason is AppInfo.Cancelled) Activity.RESULT_CANCELED else Activity.RESULT_OK
                finishWithResult(code, bundleOf(KEY_RESULT to event.result))
            }
            is BaseViewModel.ErrorEvent -> showError(event)
            is BaseViewModel.BaseEvent -> handleEvent(event)
            else -> Unit
        }
    }

    private fun showError(event: BaseViewModel.ErrorEvent) {
        SNSAlertDialogBuilder(requireContext())
            .setMessage(event.error.toString())
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ -> viewModel.onErrorCancelled(event.error) }
            .show()
    }

    /** A key the screen takes over; null leaves it to the activity. */
    open fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean? = null

    /** The user asks to close the screen (back); false keeps it open. */
    open fun onFinishCalled(finishReason: AppInfo): Boolean = true

    /** Back goes to the view model first; the screen closes as cancelled when both let it. */
    fun onBackPressed() {
        if (viewModel.handleAppInfo(AppInfo.Back) && onFinishCalled(AppInfo.Back)) {
            AnalyticsEvent("$screen.close", closePayload.toMutableMap()).send()
            finishWithResult(Activity.RESULT_CANCELED, null)
        }
    }

    /** The result the screen gives when it closes without choosing one. */
    fun setResult(resultCode: Int, data: Bundle?) {
        activity?.setResult(resultCode, data?.let { Intent().putExtras(it) })
    }

    fun finishWithResult(resultCode: Int = Activity.RESULT_OK, data: Bundle? = null) {
        setResult(resultCode, data)
        activity?.finish()
    }

    companion object {
        const val KEY_RESULT = "result_data"
    }
}
