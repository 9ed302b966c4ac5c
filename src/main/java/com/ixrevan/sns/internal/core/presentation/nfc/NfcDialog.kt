/*
 * Asks the user to turn NFC on with a non-cancelable alert and reports each change of the
 * adapter's on/off state through onStateChanged. The state is read when the view is created and on
 * each resume. In between, a receiver registered with the view and unregistered when the view is
 * destroyed feeds adapter broadcasts into the same updateNfcState path. NFC turning on closes the
 * dialog, and the buttons either open the system settings or call onCancel. Clicks, shows and
 * dismissals are logged as the NFC request popup.
 */
package com.ixrevan.sns.internal.core.presentation.nfc

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NfcAdapter
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.ixrevan.sns.core.presentation.base.BaseDependencies
import com.ixrevan.sns.core.widget.SNSAlertDialogBuilder
import com.ixrevan.sns.internal.core.analytics.Control
import com.ixrevan.sns.internal.core.analytics.Popup
import com.ixrevan.sns.internal.core.analytics.Screen
import com.ixrevan.sns.internal.core.common.NfcAvailability
import com.ixrevan.sns.internal.core.common.NfcUtils
import com.ixrevan.sns.internal.core.presentation.common.BaseDialog
import com.ixrevan.sns.internal.core.presentation.common.BaseFragment
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository

internal class NfcDialog : BaseDialog {

    override val tagName: String
        get() = "NfcDialog"

    private val onStateChanged: (Boolean) -> Unit
    private val onCancel: () -> Unit
    /**
     * Last value passed to onStateChanged. It is null until the first check, so the first report
     * always reaches the caller and later reports reach it only when the value changes.
     */
    private var lastState: Boolean? = null

    private val nfcReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent ?: return
            when (intent.action) {
                // Only STATE_ON counts as enabled. Both transitional states report off, so the
                // dialog is not closed before the adapter is fully on. A missing extra reads as
                // STATE_OFF.
                NfcAdapter.ACTION_ADAPTER_STATE_CHANGED -> when (intent.getIntExtra(NfcAdapter.EXTRA_ADAPTER_STATE, NfcAdapter.STATE_OFF)) {
                    NfcAdapter.STATE_OFF -> updateNfcState(false)
                    NfcAdapter.STATE_TURNING_OFF -> updateNfcState(false)
                    NfcAdapter.STATE_ON -> updateNfcState(true)
                    NfcAdapter.STATE_TURNING_ON -> updateNfcState(false)
                }
            }
        }
    }

    constructor(
        deps: BaseDependencies,
        onStateChanged: (Boolean) -> Unit,
        onCancel: () -> Unit
    ) : super(deps) {
        this.onStateChanged = onStateChanged
        this.onCancel = onCancel
    }

    constructor(
        fragment: BaseFragment,
        onStateChanged: (Boolean) -> Unit,
        onCancel: () -> Unit
    ) : super(fragment) {
        this.onStateChanged = onStateChanged
        this.onCancel = onCancel
    }

    private fun screenParams(): Map<String, Screen> = mapOf("fromScreen" to host.screen)

    private fun isNfcEnabled(): Boolean {
        return NfcUtils.getNfcStatus(context) == NfcAvailability.Status.ENABLED
    }

    /**
     * Dismissal runs on every true report, but the callback is deduplicated. For example, reports
     * true, true, false give two dismiss calls and two callbacks, true and then false.
     */
    private fun updateNfcState(enabled: Boolean?) {
        if (enabled == true) {
            dialog?.dismiss()
        }
        if (enabled != null && lastState != enabled) {
            lastState = enabled
            onStateChanged(enabled)
        }
    }

    override fun onResumeHook() {
        updateNfcState(isNfcEnabled())

        // isShowing == false needs an existing, hidden dialog, so a null dialog skips this.
        // dismissHook runs only when NFC is still off and the dialog is not visible.
        if (!isNfcEnabled() && dialog?.isShowing == false) {
            dismissHook()
        }
    }

    override fun onCreateViewHook() {
        // Reads the current state first, because the receiver only hears changes made after it is
        // registered.
        updateNfcState(isNfcEnabled())

        try {
            logLifecycle("Registering NFC receiver.")
            // Registered on the application context, which the unregister call must match. A
            // failure is only logged, and the dialog then gets no live updates.
            ContextCompat.registerReceiver(
                context.applicationContext,
                nfcReceiver,
                IntentFilter(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED),
                ContextCompat.RECEIVER_EXPORTED
            )
            logLifecycle("NFC receiver registered successfully.")
        } catch (t: Throwable) {
            logError("Receiver registering error", t)
        }
    }

    override fun onDestroyViewHook() {
        super.onDestroyViewHook()

        try {
            logLifecycle("Unregistering NFC receiver.")
            // Unregistering a receiver that never got registered throws, which is caught and
            // logged here.
            context.applicationContext.unregisterReceiver(nfcReceiver)
            logLifecycle("NFC receiver unregistered successfully.")
        } catch (t: Throwable) {
            logError("Receiver unregistering error", t)
        }
    }

    override fun dismissHook() {
        super.dismissHook()
    }

    private fun openSettings() {
        hostActivity.startActivity(Intent(Settings.ACTION_NFC_SETTINGS).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        })
    }

    /**
     * Matches the button listener signature so it can be passed as a method reference. The state
     * change after returning from settings arrives through the receiver or onResumeHook.
     */
    private fun onSettingsButtonClicked(@Suppress("UNUSED_PARAMETER") di: DialogInterface, @Suppress("UNUSED_PARAMETER") which: Int) {
        analyticsDelegate.logControlClick(host.screen, host.idDocSetType, Control.SettingsButton, screenParams(), Popup.NfcRequestPopup)
        openSettings()
    }

    private fun onDismissButtonClicked(@Suppress("UNUSED_PARAMETER") di: DialogInterface, @Suppress("UNUSED_PARAMETER") which: Int) {
        logLifecycle("MRTD screen: canceled - NFC disabled")
        analyticsDelegate.logControlClick(host.screen, host.idDocSetType, Control.DismissButton, screenParams(), Popup.NfcRequestPopup)
        onCancel()
    }

    /**
     * setCancelable(false) blocks back-press and outside-touch dismissal, so the user has to pick
     * one of the two buttons.
     */
    override fun createDialog(strings: DynamicRepository.DynamicStrings): AlertDialog {
        return SNSAlertDialogBuilder(hostActivity).apply {
            setCancelable(false)
            setTitle(strings.getString("sns_dialog_nfc_title"))
            setMessage(strings.getString("sns_dialog_nfc_message"))
            setPositiveButton(strings.getString("sns_dialog_nfc_action_settings"), ::onSettingsButtonClicked)
            setNegativeButton(strings.getString("sns_alert_action_dismiss"), ::onDismissButtonClicked)
        }.create()
    }

    override fun onShown(di: DialogInterface) {
        analyticsDelegate.logPopupShown(host.screen, host.idDocSetType, screenParams(), Popup.NfcRequestPopup)
    }

    override fun onDismissed(di: DialogInterface) {
        analyticsDelegate.logPopupDismissed(host.screen, host.idDocSetType, screenParams(), Popup.NfcRequestPopup)
    }

}
