/*
 * Robolectric tests for the eKYC instructions bottom sheet and the eID main view model. The first
 * test shows the sheet inside a host screen and waits on the main thread until its fragment has a
 * view. It checks the rendered texts, presses the button, and expects the sheet to be gone, the
 * continue callback to have run and three analytics events to be recorded. The second test starts
 * SnsBackend, builds the view model from the app domain component, and drives it through an NFC
 * scan start and stop, checking the hint and the scan result each time.
 */
package com.ixrevan.sns.internal.features.presentation.preview.ekyc

import android.widget.Button
import android.widget.TextView
import com.FentaVik.www.R
import com.ixrevan.sns.PartsHostScreen
import com.ixrevan.sns.SnsBackend
import com.ixrevan.sns.awaitMain
import com.ixrevan.sns.core.presentation.SNSHostActivity
import com.ixrevan.sns.internal.core.analytics.Analytics
import com.ixrevan.sns.internal.core.domain.AppDomainComponent
import com.ixrevan.sns.internal.core.presentation.bottomsheet.BottomSheetFragment
import com.ixrevan.sns.internal.features.presentation.preview.ekyc.eid.main.EidMainViewModel
import com.ixrevan.sns.openScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EkycInstructionsBottomSheetTest {

    @Test
    fun continueTracksClosesAndGoesOn() {
        val host = openScreen(PartsHostScreen()).get().screen as PartsHostScreen
        var continued = false
        // The content lambda and the continue lambda are the only inputs the sheet gets; the body
        // text is a single space, and the test expects the body view to stay hidden.
        val sheet = EkycInstructionsBottomSheet(host, { EkycOauthInstructions("Sign in", " ", "Continue") }, { continued = true })
        sheet.show()
        lateinit var view: android.view.View
        // Polls until the fragment with this tag is attached and has a view, since
        // findFragmentByTag returns null until the show transaction runs; the also block captures
        // that view for the lookups below.
        awaitMain { (host.childFragmentManager.findFragmentByTag("SNSEkycInstructionsBottomSheet") as BottomSheetFragment?)?.view?.also { view = it } != null }

        assertEquals("Sign in", view.findViewById<TextView>(R.id.sns_ekyc_instructions_title)!!.text.toString())
        assertTrue(!view.findViewById<TextView>(R.id.sns_ekyc_instructions_body)!!.isShown)
        view.findViewById<Button>(R.id.sns_ekyc_instructions_button)!!.performClick()
        // The sheet must be removed from the child fragment manager before the callback flag and
        // the analytics are checked.
        awaitMain { host.childFragmentManager.findFragmentByTag("SNSEkycInstructionsBottomSheet") == null }

        assertTrue(continued)
        // containsAll ignores order and extra events, so events recorded by other code in the same
        // run do not fail the check.
        val names = Analytics.getInstance().events.map { it.name }
        assertTrue(names.containsAll(listOf("EkycConfirmationPopup.show", "EkycConfirmationPopup.ConfirmButton.click", "EkycConfirmationPopup.dismiss")))
    }

    @Test
    fun eidHintFollowsTheScanAndSearchingClearsTheResult() {
        SnsBackend.start()
        val component = AppDomainComponent.get(RuntimeEnvironment.getApplication())
        val viewModel = EidMainViewModel(component.sdkStateProvider, component.dynamicRepository)
        // A result is set before the scan starts so the test can see that starting a scan keeps it
        // and stopping clears it.
        viewModel.scanResult.value = "DE-1234"

        viewModel.onNfcScanStateChanged(true)
        awaitMain { viewModel.hint.value != null }
        assertEquals("Reading the card", viewModel.hint.value)
        assertEquals("DE-1234", viewModel.scanResult.value)

        // Stopping the scan is expected to switch the hint to the idle text and to null the scan
        // result.
        viewModel.onNfcScanStateChanged(false)
        awaitMain { viewModel.hint.value == "Hold the card to the phone" }
        assertNull(viewModel.scanResult.value)
    }
}
