/*
 * Drives ExitSurveyViewModel with option ids and labels served by SnsTestBackend. Each option id
 * is matched to the string "sns_exit_survey_option_<id>". The form holds an "exitSurvey" item
 * followed by one item per labelled option. The view state goes from Showing, with Continue
 * disabled, to Showing with Continue enabled once an option is set. Continue then leads to
 * Success, and a FinishEvent follows after a delay, while Skip finishes at once. An empty option
 * list gives an ErrorEvent, and dismissing it ends the step as cancelled.
 */
package com.ixrevan.sns.internal.features.presentation.exitsurvey

import androidx.lifecycle.SavedStateHandle
import com.ixrevan.sns.core.presentation.base.BaseViewModel
import com.ixrevan.sns.internal.core.common.AppInfo
import com.ixrevan.sns.internal.core.presentation.form.model.FormItem
import com.ixrevan.sns.internal.features.data.network.SnsTestBackend
import com.ixrevan.sns.internal.features.data.network.advanceMain
import com.ixrevan.sns.internal.features.data.network.awaitMain
import com.ixrevan.sns.internal.features.data.network.recordEvents
import com.ixrevan.sns.internal.features.data.repository.common.SdkStateRepository
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepositoryImpl
import com.ixrevan.sns.internal.features.domain.ExitSurveyOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExitSurveyViewModelTest {
    /**
     * The backend is started when the instance is built, and its strings provide the title, the
     * option labels, the Continue label and the thanks text.
     */
    private val backend = SnsTestBackend().start().apply {
        strings = JSONObject(mapOf("sns_exit_survey_title" to "Why?", "sns_exit_survey_option_price" to "Price",
            "sns_exit_survey_option_time" to "Time", "sns_exit_survey_action_continue" to "Go", "sns_exit_survey_thanks" to "Thanks"))
    }

    @After
    fun tearDown() = backend.close()

    /**
     * Each call builds a new view model with its own repositories and the given option ids.
     */
    private fun viewModel(vararg options: String) = ExitSurveyViewModel(SavedStateHandle(), SdkStateRepository(),
        DynamicRepositoryImpl(CoroutineScope(Dispatchers.IO)), ExitSurveyOptions(options.toList()))

    @Test
    fun choosingAReasonEnablesContinueWhichThanksThenFinishes() {
        val vm = viewModel("price", "time", "other")
        val events = vm.recordEvents()
        val showing = awaitMain { vm.viewState.value as? ExitSurveyViewModel.State.Showing }
        // "Go" comes from sns_exit_survey_action_continue, and false means Continue stays disabled
        // until a reason is chosen.
        assertEquals(ExitSurveyViewModel.State.Showing("Go", null, false), showing)
        // "other" has no label, so it is left out of the form.
        val items = vm.formState.value.items
        assertEquals(listOf("exitSurvey", "price", "time"), items.map { it.itemId })

        // items[2] is the "time" option; the value "true" marks it as chosen.
        vm.onOptionChanged(items[2], "true")
        assertEquals(true, (vm.viewState.value as ExitSurveyViewModel.State.Showing).buttonEnabled)
        // Reading back works with "any" as the first argument; the option left unchosen reads as
        // "false", not null.
        assertEquals("true", vm.fieldValues.fieldValue("any", "time"))
        assertEquals("false", vm.fieldValues.fieldValue("any", "price"))

        vm.onAction(ExitSurveyViewModel.Action.Continue)
        awaitMain { vm.viewState.value as? ExitSurveyViewModel.State.Success }
        // Success alone does not finish the step.
        assertTrue(events.none { it is BaseViewModel.FinishEvent })
        // Only after the main clock moves forward by 2000 ms does the FinishEvent arrive.
        advanceMain(2000)
        assertTrue(events.any { it is BaseViewModel.FinishEvent })
    }

    @Test
    fun skipFinishesAtOnceAndNoOptionsIsAnError() {
        val vm = viewModel("price")
        val events = vm.recordEvents()
        // Skip needs no chosen option to finish.
        vm.onAction(ExitSurveyViewModel.Action.Skip)
        awaitMain { events.firstOrNull { it is BaseViewModel.FinishEvent } }

        val empty = viewModel()
        val errors = empty.recordEvents()
        // viewState is read once, as in the next test, before waiting for the error the view model
        // raises for an empty option list.
        empty.viewState
        awaitMain { errors.firstOrNull { it is BaseViewModel.ErrorEvent } }
        assertTrue(empty.formState.value.items.isEmpty())
        assertTrue(items(empty).isEmpty())
    }

    /** Dismissing the fatal no-options error ends the step as cancelled. */
    @Test
    fun dismissingTheNoOptionsErrorEndsTheStepAsCancelled() {
        val vm = viewModel()
        val events = vm.recordEvents()
        vm.viewState
        val error = awaitMain { events.firstOrNull { it is BaseViewModel.ErrorEvent } } as BaseViewModel.ErrorEvent
        vm.onErrorCancelled(error.error)  // the error dialog's OK button
        // The finish carries AppInfo.Cancelled and a null second value.
        assertEquals(BaseViewModel.FinishEvent(AppInfo.Cancelled, null), awaitMain { events.firstOrNull { it is BaseViewModel.FinishEvent } })
    }

    private fun items(vm: ExitSurveyViewModel): List<FormItem> = vm.formState.value.items
}
