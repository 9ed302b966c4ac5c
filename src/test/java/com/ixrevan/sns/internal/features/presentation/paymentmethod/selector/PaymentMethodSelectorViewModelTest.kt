/*
 * Drives PaymentMethodSelectorViewModel with payment methods set in the backend config as "type"
 * or "type:AMOUNT" strings. A label is taken from strings under sns_paymentmethods_type_<type>.
 * With a single method, the first auto-open request opens its flow at once, and a second request
 * finishes the step. With several methods, auto-open does nothing, and Continue opens the chosen
 * method and logs an analytics click. An empty list gives an ErrorEvent.
 */
package com.ixrevan.sns.internal.features.presentation.paymentmethod.selector

import com.ixrevan.sns.core.presentation.base.BaseViewModel
import com.ixrevan.sns.internal.core.analytics.Analytics
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.model.common.DocumentType
import com.ixrevan.sns.internal.features.data.model.common.PhotosAmount
import com.ixrevan.sns.internal.features.data.network.SnsTestBackend
import com.ixrevan.sns.internal.features.data.network.awaitMain
import com.ixrevan.sns.internal.features.data.network.recordEvents
import com.ixrevan.sns.internal.features.data.repository.common.SdkStateRepository
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepositoryImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PaymentMethodSelectorViewModelTest {
    private val backend = SnsTestBackend().start().apply {
        strings = JSONObject(mapOf("sns_paymentmethods_type_bankCard" to "Bank card"))
    }

    @After
    fun tearDown() = backend.close()

    private fun viewModel(vararg methods: String): PaymentMethodSelectorViewModel {
        // The config must be set before the view model is built, since the methods are read from
        // it.
        backend.config = JSONObject().put("steps", JSONObject().put("PAYMENT_METHODS", JSONObject().put("paymentMethods", JSONArray(methods))))
        return PaymentMethodSelectorViewModel(Document(DocumentType("PAYMENT_METHODS")), SdkStateRepository(), DynamicRepositoryImpl(CoroutineScope(Dispatchers.IO)))
    }

    @Test
    fun aSingleOptionOpensByItselfThenTheStepFinishes() {
        // The ":TWO" suffix becomes PhotosAmount.TWO in the opened flow.
        val vm = viewModel("bankCard:TWO")
        val events = vm.recordEvents()
        val state = awaitMain { vm.viewState.value as? PaymentMethodSelectorViewModel.ViewState }
        assertEquals(listOf(PaymentMethodSelectorViewModel.SelectableItem("bankCard", "Bank card", true)), state.items)

        vm.onEvent(RequestAutoOpenEvent)
        assertEquals(PaymentMethodSelectorViewModel.OpenBankCardFlow(PhotosAmount.TWO), events.single())
        // A second auto-open after the flow was opened ends the step.
        vm.onEvent(RequestAutoOpenEvent)
        awaitMain { events.firstOrNull { it is BaseViewModel.FinishEvent } }
    }

    @Test
    fun continueOpensTheChosenOptionAndNoOptionIsAnError() {
        // Several entries, including two bankCard entries, prevent auto-open.
        val vm = viewModel("bankCard", "cash", "bankCard:SOME")
        val events = vm.recordEvents()
        awaitMain { vm.viewState.value as? PaymentMethodSelectorViewModel.ViewState }
        vm.onEvent(RequestAutoOpenEvent)
        assertTrue(events.isEmpty())
        vm.onEvent(ItemSelectedEvent("bankCard"))
        vm.onEvent(ContinueClickedEvent)
        // Choosing bankCard and continuing opens its flow with PhotosAmount.ONE.
        assertEquals(PaymentMethodSelectorViewModel.OpenBankCardFlow(PhotosAmount.ONE), awaitMain { events.firstOrNull() })
        assertTrue(Analytics.getInstance().events.any { it.name == "PaymentMethodsSelectorScreen.ContinueButton.click" })

        val none = viewModel()
        val errors = none.recordEvents()
        // viewState is read before waiting for the error raised for an empty method list.
        none.viewState
        awaitMain { errors.firstOrNull { it is BaseViewModel.ErrorEvent } }
    }
}
