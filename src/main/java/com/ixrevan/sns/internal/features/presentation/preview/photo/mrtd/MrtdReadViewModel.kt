/*
 * Runs the NFC chip-reading screen for an identity document. It turns the states of an
 * NfcReadController into screen states built from localized strings, and it turns button presses
 * and back presses into intents. The document type, the set type and the skip and fallback attempt
 * limits are read through SavedStateDelegate, with defaults taken from the config. Each controller
 * state change is mapped again, and attempt counts decide whether retry, skip or a fallback
 * document are offered. Every user exit goes through onExitConfirmed, which reports the reason
 * through the interactor before finishing, while a successful read finishes on its own after a
 * short pause.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixrevan.sns.core.presentation.base.BaseViewModel
import com.ixrevan.sns.core.presentation.base.BaseViewModel.Intent
import com.ixrevan.sns.core.presentation.base.BaseViewModel.ScreenState.ViewState
import com.ixrevan.sns.core.presentation.base.BaseViewModel.State
import com.ixrevan.sns.internal.core.common.AppInfo
import com.ixrevan.sns.internal.core.presentation.nfc.NfcReadController
import com.ixrevan.sns.internal.core.presentation.screen.base.SavedStateDelegate
import com.ixrevan.sns.internal.features.data.model.common.ErrorWrapper
import com.ixrevan.sns.internal.features.data.model.common.IdDocConfig
import com.ixrevan.sns.internal.features.data.model.common.MRTDError
import com.ixrevan.sns.internal.features.data.repository.common.SdkStateProvider
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import com.ixrevan.sns.internal.features.domain.mrtd.MrtdInteractor
import com.ixrevan.sns.internal.features.domain.mrtd.MrtdReader
import com.ixrevan.sns.internal.features.domain.utils.SdkLogger
import com.ixrevan.sns.internal.log.InternalLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The base class supplies viewState, finish, throwError and showProgress. This class provides the
 * state mapping and the intent handling.
 */
internal class MrtdReadViewModel(
    savedStateHandle: SavedStateHandle,
    private val logger: SdkLogger,
    private val config: IdDocConfig,
    nfcDataSource: MrtdReader,
    private val interactor: MrtdInteractor,
    stateProvider: SdkStateProvider,
    dynamicRepository: DynamicRepository,
) : BaseViewModel(
    stateProvider = stateProvider,
    dynamicRepository = dynamicRepository,
) {

    /**
     * There is one subclass for each screen phase. Texts are nullable because string lookups may
     * find nothing.
     */
    internal sealed class MrtdViewState : ViewState() {

        data class Intro(
            val title: CharSequence?,
            val bodyMarkdown: CharSequence?,
            val actionMore: CharSequence?,
            val actionStart: CharSequence?,
            val actionSkip: CharSequence?,
        ) : MrtdViewState()

        data class Listening(
            val title: CharSequence?,
            val subtitle: CharSequence?,
            val actionCancel: CharSequence?,
        ) : MrtdViewState()

        data class Reading(
            val title: CharSequence?,
            val subtitle: CharSequence?,
            val actionCancel: CharSequence?,
            val progress: Int,
        ) : MrtdViewState()

        data class Complete(
            val title: CharSequence?,
            val subtitle: CharSequence?,
        ) : MrtdViewState()

        /**
         * actionRetry and actionSkip are null when that action is not allowed. fallbackDocument is
         * non-null only when canFallback held at mapping time.
         */
        data class Error(
            val title: CharSequence?,
            val subtitle: CharSequence?,
            val actionRetry: CharSequence?,
            val actionSkip: CharSequence?,
            val fallbackDocument: IdDocConfig?
        ) : MrtdViewState()
    }

    internal sealed interface MrtdIntent : Intent {

        data object UserSkipped : MrtdIntent

        data object StartListening : MrtdIntent

        data object Reset : MrtdIntent
    }

    private val idDocType by SavedStateDelegate(
        savedStateHandle = savedStateHandle,
        key = STATE_IDDOC_TYPE,
        defaultValue = config.idDocType()
    )

    private val idDocSetType by SavedStateDelegate(
        savedStateHandle = savedStateHandle,
        key = STATE_IDDOCSET_TYPE,
        defaultValue = config.idDocSet().type.value,
    )

    /**
     * For a required document the limit is Int.MAX_VALUE, so the attempt count never reaches it
     * and skip is offered only after the access data is rejected.
     */
    private val attemptsToSkip by SavedStateDelegate(
        savedStateHandle = savedStateHandle,
        key = STATE_ATTEMPTS_TO_SKIP,
        defaultValue = if (config.isOptional()) config.attemptsBeforeSkip() else Int.MAX_VALUE
    )

    private val attemptsToFallback by SavedStateDelegate(
        savedStateHandle = savedStateHandle,
        key = STATE_ATTEMPTS_TO_FALLBACK,
        defaultValue = config.attemptsBeforeFallback()
    )

    /**
     * Controller errors go to the base error handling, tagged with the document set type.
     */
    val nfcController = NfcReadController(
        scope = viewModelScope,
        savedStateHandle = savedStateHandle,
        nfcInfo = config.nfcReaderConfig(),
        reader = nfcDataSource,
        onError = { throwError(it, idDocSetType) }
    )

    /**
     * Confirming the exit dialog runs the same exit path as a user skip, and cancelling it leaves
     * the screen as it is.
     */
    val exitConfirmation = MrtdExitConfirmationViewModel(
        scope = viewModelScope,
        handle = savedStateHandle,
        onConfirm = ::onExitConfirmed,
        onCancel = {}
    )

    // Screen-facing state and user actions, forwarded to the intents of this view model.
    val component: MrtdReadComponent = object : MrtdReadComponent {
        // Eager sharing with a null start means collectors see null until the first MrtdViewState
        // arrives. View states of other types are filtered out.
        override val state: StateFlow<MrtdPreviewView.MrtdPreviewState?> = viewState
            .filterIsInstance<MrtdViewState>()
            .map { it.toUiState() }
            .stateIn(viewModelScope, SharingStarted.Eagerly, null)

        override fun onSkipClicked() {
            handleIntent(MrtdIntent.UserSkipped)
        }

        override fun onStartClicked() {
            handleIntent(MrtdIntent.StartListening)
        }

        // Retry restarts listening exactly as the first start does.
        override fun onRetryClicked() {
            handleIntent(MrtdIntent.StartListening)
        }

        // Cancel resets the NFC controller instead of leaving the screen.
        override fun onCancelClicked() {
            handleIntent(MrtdIntent.Reset)
        }
    }

    /**
     * Retry is withheld once the controller reports the access data as rejected.
     */
    private fun canRetry(): Boolean {
        return !nfcController.isAccessDataRejected()
    }

    /**
     * Skip is allowed after a rejection or once enough attempts are made. For example, with
     * attemptsToSkip = 2, skip appears from the second attempt on.
     */
    private fun canSkip(): Boolean {
        return nfcController.isAccessDataRejected() || nfcController.attemptCount() >= attemptsToSkip
    }

    /**
     * Only attempts beyond config.previousAttempts count. For example, with previousAttempts = 1,
     * attemptCount = 3 and attemptsToFallback = 2, the difference is 2 >= 2, so fallback is
     * offered.
     */
    private fun canFallback(): Boolean {
        return nfcController.attemptCount() - config.previousAttempts() >= attemptsToFallback
    }

    /**
     * The progress indicator is shown before the background work starts, and the finally block
     * hides it on every path, including the early return after a failed report.
     */
    private fun onExitConfirmed() {
        showProgress(true)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // A rejection of the access data takes precedence as the reported reason.
                // Otherwise the controller's cancel flag chooses between canceled and skipped.
                val mrtdError = if (nfcController.isAccessDataRejected()) {
                    InternalLogger.d(LOG_TAG_NFC, "NFC access data rejected")
                    MRTDError.AccessDataRejected
                } else {
                    InternalLogger.d(LOG_TAG_NFC, "NFC skipped by user")
                    if (nfcController.isCanceledByUser()) MRTDError.UserCanceled else MRTDError.UserSkipped
                }
                // A failed report stops the exit only for a required document. For an optional one
                // the failure is ignored and the screen still finishes.
                interactor.reportError(config.documentId(), config.stepId(), idDocType, mrtdError).onFailure { error ->
                    if (!config.isOptional()) {
                        throwError(ErrorWrapper.Exception(error), idDocSetType)
                        return@launch
                    }
                }
                // This exit finishes with Result(true), unlike the success path in init, which
                // uses Result().
                finish(AppInfo.Result(true))
            } finally {
                showProgress(false)
            }
        }
    }

    /**
     * Without strings, an error is raised and an empty flow is returned, so no view state is ever
     * produced.
     */
    override fun buildViewStateFlow(state: State) = state.strings().let { strings ->
        if (strings == null) {
            logger.e("SNSMRTDReadViewModel", "buildViewStateFlow: no strings or config")
            throwError(IllegalStateException("Empty strings"), idDocSetType)
            return@let emptyFlow<MrtdViewState>()
        }

        // stringsKey puts idDocType into the %s of typed keys. For example,
        // "sns_mrtdscan2_title::%s" with PASSPORT becomes "sns_mrtdscan2_title::PASSPORT".
        // stringsT tries that typed key first and falls back to the untyped key when no text is
        // found.
        val stringsKey = { key: String -> String.format(key, idDocType) }
        val stringsT = { key: String, fallback: String -> strings.getText(stringsKey(key)) ?: strings.getText(fallback) }

        nfcController.state.map {
            when (it) {
                is NfcReadController.StateReading -> {
                    // Progress at or above 60 switches to the ending texts. At 59 the typed prompt
                    // is shown, and at 60 the ending prompt is shown.
                    val ending = it.progress >= 60 // Final step
                    MrtdViewState.Reading(
                        title = if (ending) {
                            stringsT(RES_READER_PROMPT_ENDING, RES_READER_PROMPT)
                        } else {
                            stringsT(RES_READER_PROMPT_TYPED, RES_READER_PROMPT)
                        },
                        subtitle = if (ending) strings.getText(RES_READER_IN_PROGRESS_ENDING) else strings.getText(
                            RES_READER_IN_PROGRESS
                        ),
                        actionCancel = strings.getText(RES_ALERT_ACTION_CANCEL),
                        progress = it.progress
                    )
                }
                is NfcReadController.StateSuccess -> {
                    MrtdViewState.Complete(
                        title = strings.getText(RES_READER_DONE),
                        subtitle = null
                    )
                }
                is NfcReadController.StateError -> {
                    // canRetry, canSkip and canFallback are evaluated when each error state is
                    // mapped, so they reflect the attempt count at that moment.
                    MrtdViewState.Error(
                        title = strings.getText(RES_READER_ERROR),
                        subtitle = null,
                        actionRetry = if (canRetry()) strings.getText(RES_ACTION_RETRY) else null,
                        actionSkip = if (canSkip()) strings.getText(RES_ACTION_SKIP) else null,
                        fallbackDocument = config.fallbackDocument()
                            .takeIf { canFallback() }
                            ?.asFallbackFor(config.copy(null), nfcController.attemptCount())
                    )
                }
                is NfcReadController.StateListening -> {
                    // The listening subtitle uses the document-typed text when it exists.
                    MrtdViewState.Listening(
                        title = strings.getText(RES_LISTENING_TITLE),
                        subtitle = stringsT(RES_LISTENING_SUBTITLE, RES_LISTENING_SUBTITLE_FALLBACK),
                        actionCancel = strings.getText(RES_ALERT_ACTION_CANCEL),
                    )
                }
                else -> {
                    // Any controller state not matched above, the initial one included, shows the
                    // intro.
                    MrtdViewState.Intro(
                        title = stringsT(RES_INTRO_TITLE, RES_INTRO_TITLE_FALLBACK),
                        bodyMarkdown = stringsT(RES_INTRO_BODY, RES_INTRO_BODY_FALLBACK)?.let {
                            // The placeholder is removed from the body text, and the result
                            // becomes a plain String, so any styling on the CharSequence is
                            // dropped.
                            it.toString().replace("{animation}", "")
                        },
                        actionMore = strings.getText(RES_ACTION_MORE),
                        actionStart = strings.getText(RES_ACTION_START),
                        actionSkip = if (canSkip()) strings.getText(RES_ACTION_SKIP) else null,
                    )
                }
            }
        }
    }

    /**
     * A skip exits at once, without the confirmation dialog that back presses use.
     */
    override fun handleIntent(intent: Intent) {
        logger.d("SNSMRTDReadViewModel", "intent, $intent")
        when (intent) {
            is MrtdIntent.UserSkipped -> onExitConfirmed()
            is MrtdIntent.StartListening -> nfcController.startListening()
            is MrtdIntent.Reset -> nfcController.reset()
            else -> super.handleIntent(intent)
        }
    }

    /**
     * Until the read has succeeded, back is consumed here. A required document asks for
     * confirmation, and an optional one exits directly. After success, back falls through to the
     * base handling.
     */
    override fun handleAppInfo(event: AppInfo): Boolean {
        when (event) {
            AppInfo.Back -> {
                if (nfcController.state.value !is NfcReadController.StateSuccess) {
                    if (!config.isOptional()) {
                        exitConfirmation.show()
                    } else {
                        onExitConfirmed()
                    }
                    return false
                }
            }
            else -> {
                // do nothing
            }
        }
        return super.handleAppInfo(event)
    }

    /**
     * The coroutine waits for the first success state, keeps the completion screen up for
     * SUCCESS_STATE_DELAY, then finishes. It is cancelled with viewModelScope if the view model is
     * cleared first.
     */
    init {
        viewModelScope.launch {
            nfcController.state.firstOrNull { it is NfcReadController.StateSuccess } ?: return@launch
            delay(SUCCESS_STATE_DELAY)
            finish(AppInfo.Result())
        }
    }

    companion object {

        /**
         * These are the keys under which the delegated fields are saved.
         */
        private const val STATE_IDDOC_TYPE = "STATE_IDDOCTYPE"
        private const val STATE_IDDOCSET_TYPE = "STATE_IDDOCSETTYPE"
        private const val STATE_ATTEMPTS_TO_SKIP = "STATE_ATTEMPTS_TO_SKIP"
        private const val STATE_ATTEMPTS_TO_FALLBACK = "STATE_ATTEMPTS_TO_FALLBACK"

        private const val LOG_TAG_NFC = "SumSubNfc"

        /**
         * Keys ending in ::%s are filled with the document type, and each is paired with an
         * untyped fallback key.
         */
        private const val RES_INTRO_TITLE = "sns_mrtdscan2_title::%s"
        private const val RES_INTRO_TITLE_FALLBACK = "sns_mrtdscan2_title"
        private const val RES_INTRO_BODY = "sns_mrtdscan2_body::%s"
        private const val RES_INTRO_BODY_FALLBACK = "sns_mrtdscan2_body"
        private const val RES_ACTION_MORE = "sns_mrtdscan2_action_more"
        private const val RES_ACTION_START = "sns_mrtdscan_action_start"
        private const val RES_ACTION_SKIP = "sns_mrtdscan_action_skip"
        private const val RES_ACTION_RETRY = "sns_mrtdscan_action_retry"
        private const val RES_LISTENING_TITLE = "sns_mrtdscan2_listening_title"
        private const val RES_LISTENING_SUBTITLE = "sns_mrtdscan2_listening_subtitle::%s"
        private const val RES_LISTENING_SUBTITLE_FALLBACK = "sns_mrtdscan2_listening_subtitle"
        private const val RES_READER_PROMPT = "sns_mrtdscan2_reader_prompt"
        private const val RES_READER_PROMPT_TYPED = "sns_mrtdscan2_reader_prompt::%s"
        private const val RES_READER_PROMPT_ENDING = "sns_mrtdscan2_reader_ending_prompt"
        private const val RES_READER_IN_PROGRESS = "sns_mrtdscan2_reader_inProgress"
        private const val RES_READER_IN_PROGRESS_ENDING = "sns_mrtdscan2_reader_ending_inProgress"
        private const val RES_READER_DONE = "sns_mrtdscan_reader_done"
        private const val RES_READER_ERROR = "sns_mrtdscan_reader_error"
        private const val RES_ALERT_ACTION_CANCEL = "sns_alert_action_cancel"

        /**
         * This is the time in milliseconds that the completion state stays visible before the
         * screen finishes.
         */
        private const val SUCCESS_STATE_DELAY = 3_000L

    }
}
