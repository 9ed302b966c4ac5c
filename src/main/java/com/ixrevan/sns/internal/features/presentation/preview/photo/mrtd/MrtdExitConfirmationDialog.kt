/*
 * Shows a non-cancelable confirm or cancel alert about leaving the MRTD scan, with its visibility
 * driven entirely by the view model's state. onCreateViewHook collects that state, showing the
 * dialog on StateShowing and dismissing it on StateIdle. A button tap first logs a control click
 * against the host screen and document set type, then calls confirm or cancel on the view model,
 * which sets the state back to idle. Shown and dismissed events are logged as popup events with
 * the same host screen parameters.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.ixrevan.sns.core.presentation.base.BaseDependencies
import com.ixrevan.sns.core.widget.SNSAlertDialogBuilder
import com.ixrevan.sns.internal.core.analytics.Control
import com.ixrevan.sns.internal.core.analytics.Popup
import com.ixrevan.sns.internal.core.analytics.Screen
import com.ixrevan.sns.internal.core.presentation.common.BaseDialog
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository

/**
 * Confirmation dialog asking the user whether to exit the MRTD scan.
 */
internal class MrtdExitConfirmationDialog(
   dependencies: BaseDependencies,
   viewModelProvider: () -> MrtdExitConfirmationViewModel,
) : BaseDialog(dependencies) {

   /**
    * Built on first access through the supplied provider, so the view model is only created once
    * state collection or a button tap needs it.
    */
   private val viewModel by lazy(viewModelProvider)

   private val screenName = "MrtdExitConfirmation"

   override val tagName get() = screenName

   override fun onShown(di: DialogInterface) {
      analytics.logPopupShown(
         host.screen, getIdDocType(), getAnalyticsParams(),
         Popup.MrtdExitPopup
      )
   }

   override fun onDismissed(di: DialogInterface) {
      analytics.logPopupDismissed(
         host.screen, getIdDocType(), getAnalyticsParams(),
         Popup.MrtdExitPopup
      )
   }

   override fun createDialog(strings: DynamicRepository.DynamicStrings): AlertDialog {
      return SNSAlertDialogBuilder(hostActivity)
         .setMessage(
            strings["sns_mrtdscan_alert_aboutToExit"]
         )
         .setPositiveButton(strings["sns_alert_action_confirm"]) { di, _ -> onConfirmClicked(di) }
         .setNegativeButton(strings["sns_alert_action_cancel"]) { di, _ -> onCancelClicked(di) }
         .setCancelable(false)
         .create()
   }

   override fun onCreateViewHook() {
      collectState(viewModel) { state ->
         if (state == MrtdExitConfirmationViewModel.StateShowing) {
            show()
         }
         if (state == MrtdExitConfirmationViewModel.StateIdle) {
            dismiss()
         }
      }
   }

   override fun show() {
      super.show()
   }

   private fun onConfirmClicked(di: DialogInterface) {
      analytics.logControlClick(
         host.screen, getIdDocType(), Control.ConfirmButton,
         getAnalyticsParams(), Popup.MrtdExitPopup
      )
      viewModel.confirm()
   }

   private fun onCancelClicked(di: DialogInterface) {
      analytics.logControlClick(
         host.screen, getIdDocType(), Control.CancelButton,
         getAnalyticsParams(), Popup.MrtdExitPopup
      )
      viewModel.cancel()
   }

   private fun getAnalyticsParams(): Map<String, Screen?> {
      return mapOf("fromScreen" to host.screen)
   }

   private fun getIdDocType(): String {
      return host.idDocSetType
   }

}
