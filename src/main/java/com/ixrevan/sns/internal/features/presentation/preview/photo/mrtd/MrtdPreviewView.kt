/*
 * Declares the contract for the MRTD preview screen: a sealed family of view states, each carrying
 * the texts to show, plus click callbacks the view implements. Because MrtdPreviewState is sealed,
 * a when over it, like the one in MrtdLayoutStateHandler.renderState, must cover every subclass.
 * Only MrtdReadingState carries a numeric progress, and only MrtdErrorState carries a fallback
 * document.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd

import com.ixrevan.sns.internal.core.presentation.common.BaseView
import com.ixrevan.sns.internal.features.data.model.common.IdDocConfig

interface MrtdPreviewView : BaseView {
    sealed class MrtdPreviewState : BaseView.ViewState {
        /**
         * Every text field is nullable. Each toString override prints a short label such as Intro
         * instead of the full class name, still listing every field.
         */
        data class MrtdIntroState(val title: CharSequence?, val bodyMarkdown: CharSequence?, val actionMore: CharSequence?, val actionStart: CharSequence?, val actionSkip: CharSequence?) : MrtdPreviewState() {
            override fun toString(): String =
                "Intro(title=$title, bodyMarkdown=$bodyMarkdown, actionMore=$actionMore, actionStart=$actionStart, actionSkip=$actionSkip)"
        }

        data class MrtdListeningState(val title: CharSequence?, val subtitle: CharSequence?, val actionCancel: CharSequence?) : MrtdPreviewState() {
            override fun toString(): String =
                "Listening(title=$title, subtitle=$subtitle, actionCancel=$actionCancel)"
        }

        /**
         * progress is passed unchanged to the animated progress bar update, so the range this file
         * accepts is whatever that bar accepts.
         */
        data class MrtdReadingState(val title: CharSequence?, val subtitle: CharSequence?, val actionCancel: CharSequence?, val progress: Int) : MrtdPreviewState() {
            override fun toString(): String =
                "Reading(title=$title, subtitle=$subtitle, actionCancel=$actionCancel, progress=$progress)"
        }

        data class MrtdCompleteState(val title: CharSequence?, val subtitle: CharSequence?) : MrtdPreviewState() {
            override fun toString(): String = "Complete(title=$title, subtitle=$subtitle)"
        }

        /**
         * fallbackDocument may be null. When present, it is printed through its own toString.
         */
        data class MrtdErrorState(val title: CharSequence?, val subtitle: CharSequence?, val actionRetry: CharSequence?, val actionSkip: CharSequence?, val fallbackDocument: IdDocConfig?) : MrtdPreviewState() {
            override fun toString(): String =
                "Error(title=$title, subtitle=$subtitle, actionRetry=$actionRetry, actionSkip=$actionSkip, fallbackDocument=$fallbackDocument)"
        }
    }

    fun onMoreClicked()

    fun onStartClicked()

    fun onSkipClicked()

    fun onCancelClicked()
}
