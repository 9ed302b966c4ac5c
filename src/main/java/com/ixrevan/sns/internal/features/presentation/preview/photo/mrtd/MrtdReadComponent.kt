package com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd

import kotlinx.coroutines.flow.StateFlow

/** What the chip screen shows and the actions it hands back to the view model. */
internal interface MrtdReadComponent {
    val state: StateFlow<MrtdPreviewView.MrtdPreviewState?>

    fun onSkipClicked()
    fun onStartClicked()
    fun onRetryClicked()
    fun onCancelClicked()
}

internal fun MrtdReadViewModel.MrtdViewState.toUiState(): MrtdPreviewView.MrtdPreviewState = MrtdStateMapper.toPreviewState(this)
