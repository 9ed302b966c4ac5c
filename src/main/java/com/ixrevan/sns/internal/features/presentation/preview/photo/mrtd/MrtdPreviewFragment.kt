/*
 * Hosts the chip step. It collects the view model component's state, lets MrtdLayoutHandler draw
 * the groups and buttons, and passes each state to MrtdLayoutStateHandler. NFC reader mode is on
 * only while the last state is the listening one and the fragment is resumed: onPause turns it off
 * and onResume restores it. Each tag that supports IsoDep goes to the view model's chip reader on
 * the UI thread. Choosing the fallback document ends the screen with that config as its result.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd

import android.nfc.NfcAdapter
import android.nfc.tech.IsoDep
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.FentaVik.www.R
import com.ixrevan.sns.core.presentation.base.BaseFragment
import com.ixrevan.sns.core.presentation.base.BaseViewModel
import com.ixrevan.sns.databinding.FragmentMrtdPreviewBinding
import com.ixrevan.sns.internal.core.analytics.Screen
import com.ixrevan.sns.internal.core.common.NfcAvailability
import com.ixrevan.sns.internal.core.common.NfcUtils
import com.ixrevan.sns.internal.core.presentation.nfc.NfcDialog
import com.ixrevan.sns.internal.features.data.model.common.MrtdDocument
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * The chip step: an intro with tips, then the phone listens for the document, reads its chip with
 * progress and shows the result; an error offers retry, skip or the fallback document as the
 * view model allows. NFC must be on: a dialog asks for it while it is off.
 */
internal class MrtdPreviewFragment :
    BaseFragment<FragmentMrtdPreviewBinding, BaseViewModel.ScreenState, MrtdReadViewModel>(), MrtdPreviewView {

    override val viewModel: MrtdReadViewModel by viewModels { MrtdViewModelFactory(this, serviceLocator, arguments) }

    override val screen: Screen
        get() = Screen.MrtdScreen

    /**
     * Null when there are no arguments or no document under the key.
     */
    private val document: MrtdDocument?
        get() = arguments?.let { com.ixrevan.sns.internal.core.common.BundleExtensions.getParcelableCompat(it, ARGS_MRTD_DOCUMENT, MrtdDocument::class.java, null) }

    /**
     * Uses the base value when no document was passed.
     */
    override val idDocSetType: String
        get() = document?.idDocSet()?.type?.value ?: super.idDocSetType

    /**
     * Built with the fragment itself as host and screen view. The callbacks reach viewModel only
     * when they are invoked.
     */
    private val layoutHandler = MrtdLayoutHandler(
        this, this,
        onRetry = { viewModel.component.onRetryClicked() },
        onClose = { onBackPressed() },
        onFallback = { finishWithResult(data = bundleOf(KEY_RESULT to it)) },
    )

    /**
     * The config lambda supplies the chip instruction resource.
     */
    private val stateHandler = MrtdLayoutStateHandler(layoutHandler, ::onMoreClicked) {
        MrtdLayoutStateHandler.MrtdLayoutConfig(R.raw.sns_mrtd_instruction)
    }

    private val tipsSheet = MrtdInstructionBottomSheet(layoutHandler) {
        MrtdInstructionBottomSheet.Config(R.raw.sns_mrtd_instruction, document?.idDocType() ?: "")
    }

    private val exitDialog = MrtdExitConfirmationDialog(this) { viewModel.exitConfirmation }

    /**
     * The lambda refers to nfcDialog, which works because the lambda runs after the property is
     * set. While NFC is reported off the dialog is shown again; the second callback backs out of
     * the screen.
     */
    private val nfcDialog: NfcDialog = NfcDialog(this, { enabled -> if (!enabled) nfcDialog.show() }, { onBackPressed() })

    /**
     * Mirrors the last collected state, so onResume knows whether to restart reading.
     */
    private var listening = false

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentMrtdPreviewBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Kept per view, so the first state after the view is recreated counts as new.
        var shown: Class<*>? = null
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.component.state.filterNotNull().collect { state ->
                layoutHandler.render(state)
                // The flag is true only when the state's class differs from the previous one.
                // Reading followed by Reading with new progress passes false.
                stateHandler.renderState(state, shown != state.javaClass)
                shown = state.javaClass
                listening = state is MrtdPreviewView.MrtdPreviewState.MrtdListeningState
                // Leaving the listening state turns reader mode off at once.
                listen(listening)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (listening) listen(true)
    }

    override fun onPause() {
        super.onPause()
        // Always turned off here, so reader mode never outlasts the resumed fragment.
        listen(false)
    }

    /** The reader mode hands each document the phone finds to the view model's chip reader. */
    private fun listen(on: Boolean) {
        // With no context, adapter or activity nothing happens, not even the disable.
        val adapter = NfcAdapter.getDefaultAdapter(context ?: return) ?: return
        val activity = activity ?: return
        // Reader mode is enabled only when NFC is on. Otherwise the disable branch runs even when
        // listening was requested.
        if (on && NfcUtils.getNfcStatus(activity) == NfcAvailability.Status.ENABLED) {
            // Tags without IsoDep are ignored. Only NFC-A and NFC-B are polled and the NDEF check
            // is skipped.
            adapter.enableReaderMode(activity, { tag ->
                IsoDep.get(tag)?.let { isoDep -> activity.runOnUiThread { viewModel.nfcController.startReading(isoDep) } }
            }, NfcAdapter.FLAG_READER_NFC_A or NfcAdapter.FLAG_READER_NFC_B or NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK, null)
        } else {
            adapter.disableReaderMode(activity)
        }
    }

    override fun onMoreClicked() = tipsSheet.show()

    override fun onStartClicked() = viewModel.component.onStartClicked()

    override fun onSkipClicked() = viewModel.component.onSkipClicked()

    override fun onCancelClicked() = viewModel.component.onCancelClicked()

    companion object {
        const val ARGS_MRTD_DOCUMENT = "ARGS_MRTD_DOCUMENT"

        // The document travels in the arguments, where the document getter reads it back.
        fun newInstance(document: MrtdDocument) = MrtdPreviewFragment().apply {
            arguments = bundleOf(ARGS_MRTD_DOCUMENT to document)
        }
    }
}
