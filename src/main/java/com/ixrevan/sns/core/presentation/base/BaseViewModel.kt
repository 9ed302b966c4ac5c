package com.ixrevan.sns.core.presentation.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixrevan.sns.core.data.model.SNSException
import com.ixrevan.sns.internal.core.common.AppInfo
import com.ixrevan.sns.internal.core.common.CompletionResult
import com.ixrevan.sns.internal.features.data.model.common.AppError
import com.ixrevan.sns.internal.features.data.model.common.ConfigModel
import com.ixrevan.sns.internal.features.data.model.common.NotNullHolder
import com.ixrevan.sns.internal.features.data.repository.common.SdkStateProvider
import com.ixrevan.sns.internal.features.data.repository.common.SdkStateUtils
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository.DynamicStrings
import com.ixrevan.sns.internal.log.SdkLogger
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Base of the SDK's screen view models. It loads the strings and config once, hands them to the
 * screen's view-state hook, and carries one-time events (finish, error, screen events) and the
 * progress flag to the screen.
 *
 * Screens override one view-state hook (the defaults chain into each other, so any one of them
 * works): [buildViewStateFlow], [getStatus], [loadOptions] or [createInitialState]; and the input
 * hooks they need: [handleIntent], [onAction], [handleAction], [onEvent], [handleEvent],
 * [handleAppInfo] / [onError].
 */
abstract class BaseViewModel(
    private val stateProvider: SdkStateProvider,
    private val dynamicRepository: DynamicRepository,
) : ViewModel() {

    /** Inputs from the screen. */
    interface Intent
    interface Action
    interface BaseAction
    interface Event
    interface ViewEvent : Event
    interface OneTimeEvent : Event
    interface BaseEvent : Event
    interface ViewAction : Event

    /** A camera or host event the screen hands on unchanged. */
    interface Other : BaseEvent

    /** A message the screen shows as it is (debug builds). */
    data class ShowMessageEvent(val message: CharSequence) : Event

    /** The screen is to close with [reason] and, when given, [result]. */
    data class FinishEvent(val reason: AppInfo, val result: Any?) : Event

    /** The screen is to show [error]; dismissing it calls [onErrorCancelled]. */
    data class ErrorEvent(val error: AppError) : Event

    /** The strings and config the view state is built from. */
    open class State(val strings: DynamicStrings?, val config: ConfigModel?) {
        fun strings(): DynamicStrings? = strings

        open class BaseViewState : ScreenState()
        open class Content : ScreenState()
    }

    class InitialArgs(strings: DynamicStrings?, config: ConfigModel?) : State(strings, config)

    /** What a screen renders. */
    open class ScreenState {
        open class ViewState : ScreenState()
        open class Content : ScreenState()
    }

    abstract class ViewState : ScreenState() {
        open class Custom : BaseViewModel.ViewState()
        open class Content : BaseViewModel.ViewState()
        object Empty : BaseViewModel.ViewState()
    }

    private val eventFlow = MutableSharedFlow<Event>(extraBufferCapacity = 16)
    val events: SharedFlow<Event> = eventFlow

    private val progressFlow = MutableStateFlow(false)
    val progress: StateFlow<Boolean> = progressFlow

    private val finishedFlow = MutableStateFlow<FinishEvent?>(null)

    /** The finish the screen was last asked for, kept for a screen that subscribes late. */
    val finished: StateFlow<FinishEvent?> = finishedFlow

    /**
     * The screen's view state: the strings and config are loaded on the first subscription, then
     * the screen's hook builds the flow. A failure in the hook becomes an error event.
     */
    val viewState: StateFlow<ScreenState?> by lazy {
        flow {
            emitAll(buildViewStateFlow(fetchOptions()))
        }.catch { throwError(it, null) }
            .stateIn(viewModelScope, SharingStarted.Eagerly, null)
    }

    /** Loads the strings and config, each from its cache when it has one. */
    suspend fun fetchOptions(): State = State(getStringsOrNull(), getConfig())

    open fun buildViewStateFlow(state: State): Flow<ScreenState> = getStatus(state)

    open fun getStatus(state: State): Flow<ScreenState> = loadOptions(state)

    open fun loadOptions(loadParams: State): Flow<ScreenState> =
        createInitialState(InitialArgs(loadParams.strings, loadParams.config))

    open fun createInitialState(args: InitialArgs): Flow<ScreenState> = emptyFlow()

    open fun handleIntent(intent: Intent) {
        SdkLogger.d(TAG, "Unhandled intent: $intent")
    }

    open fun onAction(action: Action) {
        SdkLogger.d(TAG, "Unhandled action: $action")
    }

    open fun handleAction(event: BaseAction) {
        SdkLogger.d(TAG, "Unhandled action: $event")
    }

    /** Screen events; a [ViewEvent] goes on to [handleEvent]. */
    open fun onEvent(event: Event) {
        if (event is ViewEvent) handleEvent(event) else SdkLogger.d(TAG, "Unhandled event: $event")
    }

    open fun handleEvent(event: ViewEvent) {
        SdkLogger.d(TAG, "Unhandled event: $event")
    }

    /**
     * Host events such as a back press. True lets the host go on with its own handling (closing
     * the screen); false means the view model took care of it.
     */
    open fun handleAppInfo(event: AppInfo): Boolean = onError(event)

    open fun onError(reason: AppInfo): Boolean = true

    /** The user dismissed the error dialog of [error]. */
    open fun onErrorCancelled(error: AppError) = onErrorCancelled(NotNullHolder(error))

    open fun onErrorCancelled(errorHolders: NotNullHolder?) {
        SdkLogger.d(TAG, "Error dismissed: ${errorHolders?.error}")
        if (errorHolders?.error is AppError.Fatal) finish(AppInfo.Cancelled)
    }

    /** The user asked to try again after [components]' error. */
    open fun onHandleError(components: NotNullHolder) {
        SdkLogger.d(TAG, "Error handled: ${components.error}")
    }

    fun showProgress(show: Boolean) {
        progressFlow.value = show
    }

    fun fireEvent(event: Event) {
        eventFlow.tryEmit(event)
    }

    /**
     * Reports [error] for the document type [documentType]. A network error can be retried; any
     * other ends the step when dismissed.
     */
    fun throwError(error: Throwable, documentType: String?) {
        SdkLogger.e(TAG, "Error on $documentType: ${error.message}", error)
        showProgress(false)
        val appError = if (error is SNSException.Network) {
            AppError.Network(error, documentType)
        } else {
            AppError.Fatal(error, documentType)
        }
        fireEvent(ErrorEvent(appError))
    }

    /** Closes the screen with [reason] and [result], after [successTimeout] ms when given. */
    fun finish(reason: AppInfo = AppInfo.Result(), result: Any? = null, successTimeout: Long = 0L) {
        viewModelScope.launch {
            if (successTimeout > 0) delay(successTimeout)
            val event = FinishEvent(reason, result)
            finishedFlow.value = event
            fireEvent(event)
        }
    }

    fun finish(result: CompletionResult) =
        finish(if (result is CompletionResult.SuccessTermination) AppInfo.Result() else AppInfo.Cancelled, result)

    /** True when the device or SDK state blocks the step (see [SdkStateUtils.isBlocked]). */
    fun isBlocked(): Boolean = SdkStateUtils.isBlocked(stateProvider)

    suspend fun getStrings(): DynamicStrings = getStringsOrNull() ?: DynamicStrings(emptyMap())

    suspend fun getConfig(): ConfigModel? = dynamicRepository.getConfig().dataOrNull()

    suspend fun getString(key: String): String? = getStrings().getString(key)

    private suspend fun getStringsOrNull(): DynamicStrings? = dynamicRepository.getStrings().dataOrNull()

    private companion object {
        const val TAG = "BaseViewModel"
    }
}
