/*
 * Drives a screen that lists the payment methods configured for a document's step and lets the
 * user open one of them. Options come from the step config in the base view model's state, and a
 * single StateFlow of the selected type key is the only mutable state. That flow feeds the
 * view-state flow and is also read by the Continue handler. User actions arrive through
 * handleEvent and end as one-time open events, or as a screen finish raised by the controller.
 */
package com.ixrevan.sns.internal.features.presentation.paymentmethod.selector

import androidx.lifecycle.viewModelScope
import com.ixrevan.sns.core.presentation.base.BaseViewModel
import com.ixrevan.sns.core.presentation.base.DocumentViewModel
import com.ixrevan.sns.internal.core.analytics.AnalyticsTracker
import com.ixrevan.sns.internal.core.analytics.Control
import com.ixrevan.sns.internal.core.analytics.Screen
import com.ixrevan.sns.internal.core.common.AppInfo
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.model.common.PhotosAmount
import com.ixrevan.sns.internal.features.data.repository.common.SdkStateProvider
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import com.ixrevan.sns.internal.features.domain.utils.LoggerConfig
import com.ixrevan.sns.internal.features.domain.utils.createLogger
import com.ixrevan.sns.internal.features.presentation.paymentmethod.PaymentMethodOption
import com.ixrevan.sns.internal.features.presentation.paymentmethod.createPaymentMethodOptions
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel for the payment methods selector screen.
 *
 *  - 0 options  -> an error is thrown.
 *  - 1 option   -> the option is handed to [PaymentMethodOpenController.requestAutoOpen].
 *  - 2+ options -> the user picks one; tapping Continue opens the chosen option.
 */
internal class PaymentMethodSelectorViewModel(
    val document: Document,
    sdkStateProvider: SdkStateProvider,
    dynamicRepository: DynamicRepository,
) : DocumentViewModel(sdkStateProvider, dynamicRepository) {

    /**
     * This key is also passed with the error that is raised when no options resolve.
     */
    override fun getDocumentType(): String = "PAYMENT_METHODS"

    private val logger = createLogger(LoggerConfig(), "SNSPaymentMethodSelector")

    /** Type key of the currently selected [PaymentMethodOption]. */
    private val selectedTypeKey = MutableStateFlow<String?>(null)

    /** Opens payment method options and finishes the screen when asked to. */
    private val controller = PaymentMethodOpenController(
        onOpenItem = ::fireOpenEventFor,
        onAllFilled = {
            finish(AppInfo.FinishReason.Completed)
        },
        logger = logger,
    )

    /**
     * Asks the controller to open the option it was given earlier in buildViewStateFlow; it is
     * reached through RequestAutoOpenEvent.
     */
    fun requestAutoOpen() {
        controller.attemptAutoOpen()
    }

    /**
     * Options are resolved again on every call, so the empty and single-option checks always
     * reflect the state passed in.
     */
    override fun buildViewStateFlow(state: BaseViewModel.State): Flow<BaseViewModel.ScreenState> {
        val items = resolveItems(state)

        if (items.isEmpty()) {
            logger.log("buildViewStateFlow: 0 options \u2192 throwError")
            // Execution still continues to createViewStateFlow with an empty list, which leaves
            // the selection null and Continue disabled.
            throwError(
                IllegalStateException("No payment methods available for applicant"),
                getDocumentType(),
            )
        } else if (items.size == 1) {
            logger.log("buildViewStateFlow: 1 options \u2192 requestAutoOpen")
            controller.requestAutoOpen(items.first())
        }

        return createViewStateFlow(state, items)
    }

    /**
     * Creates a view state flow from the given state and options.
     * The first option is preselected when nothing is selected yet.
     *
     * @param state The document state.
     * @param items The list of payment method options.
     * @return A Flow of ViewState when selection changes.
     */
    private fun createViewStateFlow(state: BaseViewModel.State, items: List<PaymentMethodOption>): Flow<ViewState> {
        // The first option is preselected only while nothing is selected, so a rebuild keeps the
        // user's choice: with options [A, B], the first build picks A, and after the user taps B a
        // rebuild leaves B selected.
        if (selectedTypeKey.value == null) {
            items.firstOrNull()?.typeKey?.let { selectedTypeKey.value = it }
        }

        val dynamic = state.strings

        // Wrapping the StateFlow makes every selection change re-emit a full ViewState with the
        // texts looked up again. Tapping the already selected key emits nothing, because StateFlow
        // skips equal values.
        return object : Flow<ViewState> {
            override suspend fun collect(collector: FlowCollector<ViewState>) {
                selectedTypeKey.collect { selected ->
                    collector.emit(
                        ViewState(
                            title = dynamic?.getString("sns_paymentmethods_selector_title").orEmpty(),
                            sectionHeader = dynamic?.getString("sns_paymentmethods_selector_section").orEmpty(),
                            continueButtonText = dynamic?.getString("sns_paymentmethods_selector_action_continue").orEmpty(),
                            continueEnabled = selected != null,
                            items = items.map { item ->
                                SelectableItem(
                                    typeKey = item.typeKey,
                                    title = dynamic?.getString(item.titleKey).orEmpty(),
                                    isSelected = item.typeKey == selected,
                                )
                            },
                        ),
                    )
                }
            }
        }
    }

    private fun resolveItems(state: BaseViewModel.State?): List<PaymentMethodOption> {
        // When the config has no step for this document type, the result is an empty list, which
        // buildViewStateFlow turns into an error.
        val type = state?.config?.stepConfigFor(document.type) ?: return emptyList()

        return type.paymentMethods?.let { createPaymentMethodOptions(it) }.orEmpty()
    }

    /**
     * Any other event type matches no branch and is ignored.
     */
    override fun handleEvent(event: BaseViewModel.ViewEvent) {
        when (event) {
            is RequestAutoOpenEvent -> requestAutoOpen()
            is ItemSelectedEvent -> selectItem(event.typeKey)
            is ContinueClickedEvent -> onContinueClicked()
        }
    }

    private fun selectItem(typeKey: String) {
        logger.log("onItemSelected, typeKey=$typeKey")
        // The tap is tracked before the selection changes, so the tracked key is the new choice.
        analyticsTracker.trackControl(Control.ListItem, mapOf("selected" to typeKey))
        selectedTypeKey.value = typeKey
    }

    private fun onContinueClicked() {
        // With no selection, Continue does nothing and tracks nothing.
        val selected = selectedTypeKey.value ?: return
        logger.log("onContinueClicked, selected=$selected")
        analyticsTracker.trackControl(Control.ContinueButton, mapOf("selected" to selected))
        // Options are fetched again instead of reusing those from the last build. If the selected
        // key is no longer offered, no event is fired.
        viewModelScope.launch {
            val items = resolveItems(fetchOptions())
            items.firstOrNull { it.typeKey == selected }?.let { fireOpenEventFor(it) }
        }
    }

    /**
     * Turns an option into the one-time event that the screen acts on; the controller uses the
     * same path for auto-open.
     */
    private fun fireOpenEventFor(item: PaymentMethodOption) {
        when (item) {
            is PaymentMethodOption.BankCard -> fireEvent(OpenBankCardFlow(item.photosAmount))
        }
    }

    /**
     * Reports controls under this screen together with the document type value.
     */
    val analyticsTracker = AnalyticsTracker(Screen.PaymentMethodsSelectorScreen, document.type.value)

    /**
     * The screen shows this content state; each text becomes empty when no strings are loaded.
     */
    data class ViewState(
        val title: CharSequence,
        val sectionHeader: CharSequence,
        val continueButtonText: CharSequence,
        val continueEnabled: Boolean,
        val items: List<SelectableItem>,
    ) : BaseViewModel.ScreenState.Content()

    /**
     * The typeKey field is the value the screen sends back in ItemSelectedEvent.
     */
    data class SelectableItem(
        val typeKey: String,
        val title: CharSequence,
        val isSelected: Boolean,
    )

    /**
     * Event that opens the bank card flow for the chosen option,
     * carrying its [PhotosAmount].
     */
    data class OpenBankCardFlow(val photosAmount: PhotosAmount) : BaseViewModel.OneTimeEvent
}
