/*
 * Keeps whether the MRTD exit confirmation is showing as a boolean in SavedStateHandle and exposes
 * it as a StateFlow of StateIdle or StateShowing. show sets the flag, while confirm and cancel
 * clear it before running their callbacks.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd

import androidx.lifecycle.SavedStateHandle
import com.ixrevan.sns.internal.core.presentation.common.ViewStateHolder
import com.ixrevan.sns.internal.core.presentation.screen.base.SavedStateDelegate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Holds the visibility state of the MRTD exit confirmation dialog,
 * persisted in [SavedStateHandle].
 */
internal class MrtdExitConfirmationViewModel(
    scope: CoroutineScope,
    handle: SavedStateHandle,
    private val onConfirm: () -> Unit,
    private val onCancel: () -> Unit,
) : ViewStateHolder<MrtdExitConfirmationViewModel.State> {

   companion object {
      private const val STATE_IS_SHOWING = "STATE_IS_SHOWING_EXIT_CONFIRMATION"
    }

   sealed interface State : ViewStateHolder.State
   data object StateIdle : State
   data object StateShowing : State

   /**
    * Bound to the same handle key that the state flow below observes, which is how show, confirm
    * and cancel change the exposed state.
    */
   private var isShowing by SavedStateDelegate(handle, STATE_IS_SHOWING, false)

   override val state: StateFlow<State> = handle.getStateFlow(STATE_IS_SHOWING, false)
      .map { if (it) StateShowing else StateIdle }
      .stateIn(scope, SharingStarted.Eagerly, StateIdle)

   fun show() {
      isShowing = true
   }

   fun confirm() {
      isShowing = false
      onConfirm()
   }

   fun cancel() {
      isShowing = false
      onCancel()
   }

}
