/*
 * Runs an NFC chip-reading flow whose step, progress, attempt count and failure flags live in a
 * SavedStateHandle, with step and progress combined into the State flow the UI observes. Callers
 * move it along with reset, startListening and startReading. startReading launches reader.read on
 * the given scope and turns its result into SUCCESS, ERROR, or IDLE with an onError call. At most
 * one read job is held, because each of these entry points cancels the previous job first. Read
 * starts, failures and successes go to analytics.
 */
package com.ixrevan.sns.internal.core.presentation.nfc

import android.nfc.tech.IsoDep
import androidx.lifecycle.SavedStateHandle
import com.ixrevan.sns.core.data.model.SNSException
import com.ixrevan.sns.internal.core.analytics.Analytics
import com.ixrevan.sns.internal.core.analytics.PrimaryAction
import com.ixrevan.sns.internal.core.presentation.common.ViewStateHolder
import com.ixrevan.sns.internal.core.presentation.screen.base.SavedStateDelegate
import com.ixrevan.sns.internal.features.data.model.common.BasicNfcReaderConfig
import com.ixrevan.sns.internal.features.data.model.common.KinegramNfcReaderConfig
import com.ixrevan.sns.internal.features.data.model.common.NfcReaderConfig
import com.ixrevan.sns.internal.features.domain.mrtd.MrtdReader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

internal class NfcReadController(
    private val scope: CoroutineScope,
    savedStateHandle: SavedStateHandle,
    nfcInfo: NfcReaderConfig,
    private val reader: MrtdReader,
    private val onError: (SNSException) -> Unit
) : ViewStateHolder<NfcReadController.State> {

    enum class ReadingStep {
        IDLE,
        LISTENING,
        READING,
        SUCCESS,
        ERROR
    }

    interface State : ViewStateHolder.State

    data object StateIdle : State
    data object StateListening : State
    data class StateReading(val progress: Int) : State
    data object StateSuccess : State
    data object StateError : State

    /**
     * Analytics label for the config type. The when has no else branch, so a new config subtype
     * will not compile until it gets a label here.
     */
    private val readerType: String = when (nfcInfo) {
        is BasicNfcReaderConfig -> "basic"
        is KinegramNfcReaderConfig -> "kinegram"
    }

    /**
     * Null for basic configs, in which case the analytics calls pass null in place of the
     * sessionId pair.
     */
    private val sessionId: String? = (nfcInfo as? KinegramNfcReaderConfig)?.sessionId

    /**
     * Keys in the SavedStateHandle. Renaming one loses the value restored from an earlier saved
     * state.
     */
    companion object {
        private val ATTEMPT = "STATE_ATTEMPT"
        private val HAS_FAILED_ATTEMPTS = "STATE_HAS_FAILED_ATTEMPTS"
        private val IS_LAST_ERROR_ACCESS_REJECTED = "STATE_IS_LAST_ERROR_ACCESS_REJECTED"
        private val PROGRESS = "STATE_PROGRESS"
        private val READING_STEP = "STATE_NFC_READING_STEP"
    }

    /**
     * Counting continues from the config's attempt. With nfcInfo.attempt 2, the first startReading
     * raises it to 3 and logs attempt 3.
     */
    private val attemptState = SavedStateDelegate(savedStateHandle, ATTEMPT, nfcInfo.attempt)
    private var attempt by attemptState

    private val hasFailedAttemptsState = SavedStateDelegate(savedStateHandle, HAS_FAILED_ATTEMPTS, false)
    var hasFailedAttempts by hasFailedAttemptsState
        private set

    private val lastErrorAccessRejectedState = SavedStateDelegate(savedStateHandle, IS_LAST_ERROR_ACCESS_REJECTED, false)
    var isLastErrorAccessRejected by lastErrorAccessRejectedState
        private set

    private val progressState = SavedStateDelegate(savedStateHandle, PROGRESS, 0)
    private var progress by progressState

    /**
     * Used only when the handle holds no saved step. A config with earlier attempts starts in
     * LISTENING, otherwise IDLE.
     */
    private val readingStepState = SavedStateDelegate(
        savedStateHandle,
        READING_STEP,
        if (nfcInfo.attempt > 0) ReadingStep.LISTENING else ReadingStep.IDLE
    )
    private var readingStep by readingStepState

    private var readJob: Job? = null

    private val readingStepFlow = savedStateHandle.getStateFlow(READING_STEP, readingStep)
    private val progressFlow = savedStateHandle.getStateFlow(PROGRESS, progress)

    /**
     * Progress appears only in READING: step READING with progress 40 gives StateReading(40). A
     * progress change in another step maps to the same object, so the StateFlow emits nothing new.
     * The flow is collected eagerly and holds null until combine's first value.
     */
    override val state: StateFlow<State?> = combine(readingStepFlow, progressFlow) { step, value ->
        when (step) {
            ReadingStep.IDLE -> StateIdle
            ReadingStep.LISTENING -> StateListening
            ReadingStep.READING -> StateReading(progress = value)
            ReadingStep.SUCCESS -> StateSuccess
            ReadingStep.ERROR -> StateError
        }
    }.stateIn(scope, SharingStarted.Eagerly, null)

    fun reset() {
        // Marks the stop as the user's, so isCanceledByUser reports true until the next
        // startListening.
        canceledByUser = true
        cancelReading()
        progress = 0
        readingStep = ReadingStep.IDLE
    }

    fun startListening() {
        canceledByUser = false
        cancelReading()
        progress = 0
        readingStep = ReadingStep.LISTENING
    }

    fun startReading(tag: android.nfc.tech.IsoDep) {
        cancelReading()
        // Incremented before logAttempt, so the start event carries the new number.
        attempt = attempt + 1
        logAttempt()
        progress = 0
        readingStep = ReadingStep.READING
        readJob = scope.launch {
            // Each progress callback updates the stored progress, which updates the state. A
            // result that is neither Success nor Failure leaves the step at READING.
            when (val result = reader.read(tag) { value -> progress = value }) {
                MrtdReader.Success -> onReadSuccess()
                is MrtdReader.Failure -> onReadResult(result)
                else -> {}
            }
        }
    }

    /**
     * Every failure sets hasFailedAttempts and records whether it was AccessRejected. Only an
     * ExceptionFailure carrying an SNSException goes to onError, with the step going back to IDLE;
     * any other failure ends in ERROR.
     */
    private fun onReadResult(result: MrtdReader.Failure) {
        logError(result.reason)
        hasFailedAttempts = true
        isLastErrorAccessRejected = result is MrtdReader.AccessRejected
        when (val error = (result as? MrtdReader.ExceptionFailure)?.exception) {
            is SNSException -> {
                onError(error)
                readingStep = ReadingStep.IDLE
            }

            else -> readingStep = ReadingStep.ERROR
        }
    }

    private fun onReadSuccess() {
        logSuccess()
        readingStep = ReadingStep.SUCCESS
    }

    /**
     * Leaves step and progress unchanged, so callers that need a new step set it themselves.
     */
    fun cancelReading() {
        readJob?.cancel()
        readJob = null
    }

    /**
     * Sends the count under numberOfAttempts, while the start and fail events use the key attempt.
     */
    private fun logSuccess() {
        Analytics.getInstance().action(PrimaryAction.NfcScan)
            .success()
            .withParams(
                "numberOfAttempts" to attempt,
                "reader" to readerType,
                sessionId?.let { "sessionId" to it },
            )
            .send()
    }

    private fun logAttempt() {
        Analytics.getInstance().action(PrimaryAction.NfcScan)
            .start()
            .withParams(
                "attempt" to attempt,
                "reader" to readerType,
                sessionId?.let { "sessionId" to it },
            )
            .send()
    }

    private fun logError(error: String) {
        Analytics.getInstance().action(PrimaryAction.NfcScan)
            .fail()
            .withParams(
                "attempt" to attempt,
                "error" to error,
                "reader" to readerType,
                sessionId?.let { "sessionId" to it },
            )
            .send()
    }

    /** Set when the user cancels a read; a new listening clears it. */
    private var canceledByUser by SavedStateDelegate(savedStateHandle, "STATE_CANCELED_BY_USER", false)

    fun isCanceledByUser(): Boolean = canceledByUser

    fun attemptCount(): Int = attempt

    /**
     * Cleared only by a later failure that is not AccessRejected. A successful read leaves the
     * last value in place.
     */
    fun isAccessDataRejected(): Boolean = isLastErrorAccessRejected
}
