/*
 * Binds the chip screen's layout to MrtdPreviewState. render stores the latest state, shows
 * exactly one of the intro, reading and result groups, and gives the action, retry and skip
 * buttons their texts, hiding any button that gets none. Clicks reach the static handlers through
 * MrtdClickListener, and the action handler reads the stored state, so a click acts on whatever
 * render drew last. Retry, close and fallback go to the owner's callbacks; start, cancel, skip and
 * help go to the screen view.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd

import android.view.View
import android.widget.Button
import androidx.core.view.isVisible
import com.FentaVik.www.R
import com.ixrevan.sns.core.presentation.base.BaseDependencies
import com.ixrevan.sns.internal.core.presentation.common.BaseFragment
import com.ixrevan.sns.internal.features.data.model.common.IdDocConfig

/**
 * The buttons of the chip screen and which part of the layout shows: the intro, the reading
 * progress or the result. The main button starts a scan on the intro, cancels a running one, and
 * on an error takes the fallback document when one is offered.
 */
internal class MrtdLayoutHandler(
    host: BaseDependencies,
    private val screenView: MrtdPreviewView,
    private val onRetry: () -> Unit,
    private val onClose: () -> Unit,
    private val onFallback: (IdDocConfig) -> Unit,
) : BaseFragment(host) {

    override val tagName: String = "MrtdLayoutHandler"

    /**
     * The lookups are nullable, and render skips any view it cannot find.
     */
    private val introGroup by viewById<View>(R.id.sns_intro_group)
    private val readingGroup by viewById<View>(R.id.sns_reading_group)
    private val resultGroup by viewById<View>(R.id.sns_result_group)
    private val actionButton by viewById<Button>(R.id.sns_mrtd_action)
    private val skipButton by viewById<Button>(R.id.sns_mrtd_skip)
    private val retryButton by viewById<Button>(R.id.sns_mrtd_retry)

    /**
     * Null until the first render; an action click before then does nothing.
     */
    private var state: MrtdPreviewView.MrtdPreviewState? = null

    override fun onCreateViewHook() {
        // Each view's position in this list, 0 to 4, is passed as the listener's type, so the
        // order must stay in step with MrtdClickListener. Views missing from the layout get no
        // listener.
        listOf(R.id.sns_mrtd_action, R.id.sns_mrtd_skip, R.id.sns_mrtd_retry, R.id.sns_mrtd_close, R.id.sns_mrtd_help)
            .forEachIndexed { type, id -> host.requireView().findViewById<View>(id)?.setOnClickListener(MrtdClickListener(this, type)) }
    }

    fun render(state: MrtdPreviewView.MrtdPreviewState) {
        this.state = state
        introGroup?.isVisible = state is MrtdPreviewView.MrtdPreviewState.MrtdIntroState
        // Listening and reading share one group, and the buttons tell them apart.
        readingGroup?.isVisible = state is MrtdPreviewView.MrtdPreviewState.MrtdListeningState ||
            state is MrtdPreviewView.MrtdPreviewState.MrtdReadingState
        resultGroup?.isVisible = state is MrtdPreviewView.MrtdPreviewState.MrtdCompleteState ||
            state is MrtdPreviewView.MrtdPreviewState.MrtdErrorState
        // Each state gives the action, retry and skip texts, in that order. Complete hides all
        // three. On an error the action text is the fallback document's type, so the action button
        // appears only when a fallback is offered.
        val (action, retry, skip) = when (state) {
            is MrtdPreviewView.MrtdPreviewState.MrtdIntroState -> Triple(state.actionStart, null, state.actionSkip)
            is MrtdPreviewView.MrtdPreviewState.MrtdListeningState -> Triple(state.actionCancel, null, null)
            is MrtdPreviewView.MrtdPreviewState.MrtdReadingState -> Triple(state.actionCancel, null, null)
            is MrtdPreviewView.MrtdPreviewState.MrtdCompleteState -> Triple(null, null, null)
            is MrtdPreviewView.MrtdPreviewState.MrtdErrorState -> Triple(state.fallbackDocument?.idDocType(), state.actionRetry, state.actionSkip)
        }
        actionButton?.bind(action)
        retryButton?.bind(retry)
        skipButton?.bind(skip)
    }

    /**
     * A null text also hides the button.
     */
    private fun Button.bind(text: CharSequence?) {
        this.text = text
        isVisible = text != null
    }

    companion object {
        @JvmStatic
        fun onActionClick(handler: MrtdLayoutHandler, view: View) {
            // Clicks in the complete state, or in an error without a fallback, do nothing.
            when (val state = handler.state) {
                is MrtdPreviewView.MrtdPreviewState.MrtdIntroState -> handler.screenView.onStartClicked()
                is MrtdPreviewView.MrtdPreviewState.MrtdListeningState,
                is MrtdPreviewView.MrtdPreviewState.MrtdReadingState -> handler.screenView.onCancelClicked()
                is MrtdPreviewView.MrtdPreviewState.MrtdErrorState -> state.fallbackDocument?.let(handler.onFallback)
                else -> Unit
            }
        }

        @JvmStatic
        fun onSkipClick(handler: MrtdLayoutHandler, view: View) = handler.screenView.onSkipClicked()

        @JvmStatic
        fun onRetryClick(handler: MrtdLayoutHandler, view: View) = handler.onRetry()

        @JvmStatic
        fun onCloseClick(handler: MrtdLayoutHandler, view: View) = handler.onClose()

        @JvmStatic
        fun onHelpClick(handler: MrtdLayoutHandler, view: View) = handler.screenView.onMoreClicked()
    }
}
