/*
 * Runs an exit survey. It loads option names from the options provider and builds a form from
 * them, with a title and localized labels. It keeps the user's ticked options in saved state and
 * ends the flow in one of two ways: through Continue, which shows a thank-you state before
 * finishing, or through Skip. loadOptions moves the view state from Loading to Showing and returns
 * that same flow. Option changes only refresh the button while the state is Showing.
 */
package com.ixrevan.sns.internal.features.presentation.exitsurvey

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixrevan.sns.core.presentation.base.BaseViewModel
import com.ixrevan.sns.internal.core.common.AppInfo
import com.ixrevan.sns.internal.core.presentation.form.FieldValueProvider
import com.ixrevan.sns.internal.core.presentation.form.FormListener
import com.ixrevan.sns.internal.core.presentation.form.FormListener.FormMessages
import com.ixrevan.sns.internal.core.presentation.form.FormListener.FormState
import com.ixrevan.sns.internal.core.presentation.form.model.FormItem
import com.ixrevan.sns.internal.core.presentation.screen.base.SavedStateDelegate
import com.ixrevan.sns.internal.features.data.repository.common.SdkStateProvider
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import com.ixrevan.sns.internal.features.domain.ExitSurveyOptions
import com.ixrevan.sns.internal.log.SdkLogger
import com.ixrevan.sns.internal.log.tag
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

internal class ExitSurveyViewModel(
    savedStateHandle: SavedStateHandle,
    sdkStateProvider: SdkStateProvider,
    dynamicRepository: DynamicRepository,
    private val optionsProvider: ExitSurveyOptions,
) : BaseViewModel(sdkStateProvider, dynamicRepository), FormListener {

    companion object {
        private const val TAG = "ExitSurvey"

        private const val KEY_OPTIONS = "KEY_OPTIONS"
    }

    sealed class State : BaseViewModel.ViewState.Custom() {

        object Loading : State()

        data class Showing(
            val continueText: String?,
            val skipText: String?,
            val buttonEnabled: Boolean,
        ) : State()

        data class Success(
            val successText: String?,
            val selectedOptions: Set<String>,
        ) : State()
    }

    sealed interface Action : BaseViewModel.Action {

        object Continue : Action

        object Skip : Action
    }

    /**
     * Starts with no items; loadOptions replaces it with the built survey form.
     */
    private val _formState = MutableStateFlow(FormState(0, emptyList(), null, FormMessages()))
    override val formState: StateFlow<FormState> = _formState

    private val _viewState = MutableStateFlow<State>(State.Loading)

    /**
     * Holds the ids of ticked options and is backed by the SavedStateHandle under KEY_OPTIONS, so
     * an earlier selection is read back when the ViewModel is recreated.
     */
    private val selectedOptions: MutableSet<String> by SavedStateDelegate(savedStateHandle, KEY_OPTIONS, mutableSetOf<String>())

    override val fieldValues: FieldValueProvider = object : FieldValueProvider {
        // The field argument is ignored: the answer is "true" when value is a selected option id
        // and "false" otherwise, so the form shows each option's checked state from the set.
        override fun fieldValue(field: String, value: String): String {
            return selectedOptions.contains(value).toString()
        }
    }

    /**
     * Tracks the Continue coroutine so a repeated tap cancels the pending one before starting
     * another, leaving only one finish sequence running.
     */
    private var job: Job? = null

    fun onContinueClicked() {
        SdkLogger.v(TAG, "Clicked continue, selected options: ${selectedOptions.joinToString()}")
        job?.cancel()
        job = viewModelScope.launch {
            _viewState.update { State.Success(successText = getString("sns_exit_survey_thanks"), selectedOptions = selectedOptions) }
            // Keep the success screen visible for two seconds before closing.
            finish(AppInfo.Result(), successTimeout = TimeUnit.SECONDS.toMillis(2))
        }
    }

    fun onSkipClicked() {
        SdkLogger.v(TAG, "Clicked skip…")
        // Finishes right away, with no success state and no delay.
        finish(AppInfo.Result())
    }

    override fun onOptionChanged(field: FormItem, value: String?) {
        // Items without a field id, and null values, leave the selection unchanged.
        val field = field.field.id ?: return
        value?.let {
            // Only a case-insensitive "true" adds the option; any other string removes it.
            if (value.toBoolean()) {
                selectedOptions.add(field)
            } else {
                selectedOptions.remove(field)
            }
            (_viewState.value as? State.Showing)?.let { oldState ->
                val newState = oldState.copy(buttonEnabled = selectedOptions.isNotEmpty())
                SdkLogger.v(TAG, "Updated selected options: ${selectedOptions.joinToString()}")
                _viewState.update { newState }
            }
        }
    }

    override fun loadOptions(loadParams: BaseViewModel.State): Flow<State> {
        val options = optionsProvider.options()
        // With no options, an error is reported and an empty flow is returned, so the view state
        // stays Loading.
        if (options.isEmpty()) {
            val error = IllegalArgumentException("Exit Survey is enabled but doesn't have any options.")
            SdkLogger.e(tag(), error.message.orEmpty(), error)
            throwError(error, "TYPE_UNKNOWN")
            return emptyFlow()
        }
        SdkLogger.v(TAG, "Loaded options: ${options.joinToString()}")
        _formState.update {
            val title = loadParams.strings?.get("sns_exit_survey_title")
            // Options without a localized label are dropped; if strings is null, every option is
            // dropped and the form is built from the title alone.
            val optionsAndStrings = options.mapNotNull { optionName ->
                loadParams.strings?.get("sns_exit_survey_option_$optionName")?.let { Pair(optionName, it) }
            }
            val newItems = optionsProvider.build(title, optionsAndStrings)
            FormState(0, newItems.toList(), null, FormMessages())
        }
        _viewState.update {
            SdkLogger.v(TAG, "Initial state, selected options: ${selectedOptions.joinToString()}")
            // The button state comes from the restored selection, so previously ticked options
            // enable Continue at once.
            State.Showing(loadParams.strings?.get("sns_exit_survey_action_continue"), loadParams.strings?.get("sns_exit_survey_action_skip"), buttonEnabled = selectedOptions.isNotEmpty())
        }
        return _viewState
    }

    override fun onAction(action: BaseViewModel.Action) {
        when (action as Action) {
            Action.Continue -> onContinueClicked()
            Action.Skip -> onSkipClicked()
        }
    }
}
