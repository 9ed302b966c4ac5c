/*
 * Renders MRTD preview states onto one layout that has intro, reading and result sections.
 * renderState is the single entry point: when isInit is true it first does one-time setup for the
 * state, which means starting or cancelling the intro animation, resetting the progress bar or
 * choosing the result icon. It then dispatches to a per-state method that fills titles and
 * subtitles. Every view lookup can be null, so each write is skipped when a view is absent.
 * configProvider is read only during intro setup, and onRetry is passed as the link handler for
 * the intro action text.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.FentaVik.www.R
import com.ixrevan.sns.core.data.listener.SNSIconHandler
import com.ixrevan.sns.core.widget.SNSHorizontalProgressBarView
import com.ixrevan.sns.core.widget.setSnsStepState
import com.ixrevan.sns.internal.core.common.CoreConfig
import com.ixrevan.sns.internal.core.common.bindTextLinks
import com.ixrevan.sns.internal.core.common.collapseAnimated
import com.ixrevan.sns.internal.core.common.resolveText
import com.ixrevan.sns.internal.core.common.setTextAndVisibility
import com.ixrevan.sns.internal.core.presentation.common.BaseFragment
import com.ixrevan.sns.internal.core.presentation.widget.SNSStepState

/**
 * The host fragment goes to the BaseFragment constructor. configProvider is called again on each
 * intro setup, so it can return a config that has changed since construction.
 */
internal class MrtdLayoutStateHandler(
    fragment: BaseFragment,
    private val onRetry: () -> Unit,
    private val configProvider: () -> MrtdLayoutConfig
) : BaseFragment(fragment) {

    /**
     * Holds the animation resource set on the intro animation view. Its toString prints only that
     * id, under the label Config.
     */
    data class MrtdLayoutConfig(
        val instructionRes: Int
    ) {
        override fun toString(): String = "Config(instructionRes=$instructionRes)"
    }

    override val tagName: String = "MrtdLayoutStateHandler"

    private val introAnimation by viewById<LottieAnimationView>(R.id.sns_intro_animation)
    private val introTitle by viewById<TextView>(R.id.sns_intro_title)
    private val introHint by viewById<TextView>(R.id.sns_intro_hint)
    private val introAction by viewById<TextView>(R.id.sns_intro_action)
    private val readingTitle by viewById<TextView>(R.id.sns_reading_title)
    private val readingSubtitle by viewById<TextView>(R.id.sns_reading_subtitle)
    private val readingProgress by viewById<SNSHorizontalProgressBarView>(R.id.sns_reading_progress)
    private val resultIcon by viewById<ImageView>(R.id.sns_result_status)
    private val resultTitle by viewById<TextView>(R.id.sns_result_title)
    private val resultSubtitle by viewById<TextView>(R.id.sns_result_subtitle)

    /**
     * Status colors are bound at once. The chip and phone captions are bound inside
     * collectStrings, so they are applied only when that callback delivers the strings.
     */
    override fun onCreateViewHook() {
        introAnimation?.let { MrtdStatusBinder.bindStatusColors(it) }
        collectStrings { strings ->
            introAnimation?.let { MrtdStatusBinder.bindStatusTexts(it, strings["sns_mrtdscan2_animation_chip"], strings["sns_mrtdscan2_animation_phone"]) }
        }
    }

    fun renderState(state: MrtdPreviewView.MrtdPreviewState, isInit: Boolean) {
        // This setup runs only when the caller passes isInit as true. Repeated renders with false
        // leave a playing animation untouched instead of restarting it. Any non-intro state
        // cancels it.
        if (isInit) {
            // The instruction animation only plays on the intro screen
            val introState = state as? MrtdPreviewView.MrtdPreviewState.MrtdIntroState
            if (introState != null) {
                introAnimation?.setAnimation(configProvider().instructionRes)
                introAnimation?.playAnimation()
            } else {
                introAnimation?.cancelAnimation()
            }
        }
        when (state) {
            is MrtdPreviewView.MrtdPreviewState.MrtdIntroState -> renderIntro(state)
            is MrtdPreviewView.MrtdPreviewState.MrtdListeningState -> renderListening(state)
            is MrtdPreviewView.MrtdPreviewState.MrtdReadingState -> renderReading(state, isInit)
            is MrtdPreviewView.MrtdPreviewState.MrtdCompleteState -> renderComplete(state, isInit)
            is MrtdPreviewView.MrtdPreviewState.MrtdErrorState -> renderError(state, isInit)
        }
    }

    private fun renderIntro(state: MrtdPreviewView.MrtdPreviewState.MrtdIntroState) {
        introTitle?.text = state.title
        introHint?.text = state.bodyMarkdown?.resolveText(context)
        // With no more-action text the action view is hidden. Otherwise the highlight color is
        // made transparent before the links are bound, and the bound link handler calls onRetry.
        if (state.actionMore != null) {
            introAction?.highlightColor = Color.TRANSPARENT
            introAction?.bindTextLinks(state.actionMore) { onRetry() }
        } else {
            introAction?.visibility = View.GONE
        }
    }

    private fun renderListening(state: MrtdPreviewView.MrtdPreviewState.MrtdListeningState) {
        readingTitle?.text = state.title
        readingSubtitle?.text = state.subtitle
        // Listening has no measurable progress, so the bar stays indeterminate until a reading
        // render with isInit switches it back.
        readingProgress?.isIndeterminate = true
    }

    private fun renderReading(state: MrtdPreviewView.MrtdPreviewState.MrtdReadingState, isInit: Boolean) {
        // Making the bar determinate and zeroing it on init lets the animated update below grow
        // from 0. For example, a first reading state with progress 40 animates from 0 to 40.
        if (isInit) {
            readingProgress?.isIndeterminate = false
            readingProgress?.progress = 0
        }

        readingTitle?.text = state.title
        readingSubtitle?.text = state.subtitle
        readingProgress?.setProgressCompat(state.progress, true)
    }

    private fun renderComplete(state: MrtdPreviewView.MrtdPreviewState.MrtdCompleteState, isInit: Boolean) {
        // The approved state, the success icon, the INVISIBLE visibility and collapseAnimated are
        // applied only on init. Later complete renders update only the texts.
        if (isInit) {
            resultIcon?.setSnsStepState(SNSStepState.APPROVED)
            resultIcon?.setImageDrawable(CoreConfig.iconHandler.onResolveIcon(context, SNSIconHandler.SNSResultIcons.SUCCESS.imageName))
            resultIcon?.visibility = View.INVISIBLE
            resultIcon?.collapseAnimated()
        }
        resultTitle?.text = state.title
        resultSubtitle?.setTextAndVisibility(state.subtitle)
    }

    /**
     * Uses the same result views as completion, but with the rejected state and the failure icon.
     * It skips the visibility change and collapseAnimated.
     */
    private fun renderError(state: MrtdPreviewView.MrtdPreviewState.MrtdErrorState, isInit: Boolean) {
        if (isInit) {
            resultIcon?.setSnsStepState(SNSStepState.REJECTED)
            resultIcon?.setImageDrawable(CoreConfig.iconHandler.onResolveIcon(context, SNSIconHandler.SNSResultIcons.FAILURE.imageName))
        }
        resultTitle?.text = state.title
        resultSubtitle?.setTextAndVisibility(state.subtitle)
    }
}
