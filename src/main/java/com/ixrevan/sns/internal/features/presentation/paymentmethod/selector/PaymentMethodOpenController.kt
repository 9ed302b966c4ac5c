package com.ixrevan.sns.internal.features.presentation.paymentmethod.selector

import com.ixrevan.sns.core.presentation.base.BaseViewModel
import com.ixrevan.sns.internal.features.domain.utils.FeatureLogger
import com.ixrevan.sns.internal.features.presentation.paymentmethod.PaymentMethodOption

/**
 * Opens a single payment method by itself: [requestAutoOpen] keeps it until the screen is ready,
 * [attemptAutoOpen] opens it once; when the screen is ready again after that (the opened flow
 * came back), nothing is left to choose and [onAllFilled] ends the step.
 */
internal class PaymentMethodOpenController(
    private val onOpenItem: (PaymentMethodOption) -> Unit,
    private val onAllFilled: () -> Unit,
    private val logger: FeatureLogger,
) {
    private var pending: PaymentMethodOption? = null
    private var opened = false

    fun requestAutoOpen(item: PaymentMethodOption) {
        if (!opened) pending = item
    }

    fun attemptAutoOpen() {
        val item = pending
        when {
            item != null -> {
                logger.log("attemptAutoOpen: opening ${item.typeKey}")
                pending = null
                opened = true
                onOpenItem(item)
            }
            opened -> {
                logger.log("attemptAutoOpen: the only option is done")
                onAllFilled()
            }
        }
    }
}

/** The screen is ready to open a single option by itself. */
internal data object RequestAutoOpenEvent : BaseViewModel.ViewEvent

internal data class ItemSelectedEvent(val typeKey: String) : BaseViewModel.ViewEvent

internal data object ContinueClickedEvent : BaseViewModel.ViewEvent
