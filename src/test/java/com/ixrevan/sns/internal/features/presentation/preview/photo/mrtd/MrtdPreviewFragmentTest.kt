/*
 * Robolectric tests for the chip-reading screen of a machine-readable travel document, opened for
 * a passport whose config falls back to an ID card. setUp starts SnsBackend, clears its failing
 * paths and makes the shadow device report NFC; each test then turns the adapter on or off, opens
 * the screen and waits for the intro title. The main test walks the intro, the help sheet, reading
 * in reader mode, a failed read with retry, and a rejected read that offers the fallback and a
 * skip. Other tests cover pause and resume, the back-press exit dialog when the report fails, and
 * the NFC-off dialog that closes on an adapter broadcast. Chip replies come from a shadow IsoDep
 * queue, consumed in the order the reader sends commands.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd

import android.app.Activity
import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.tech.IsoDep
import android.provider.Settings
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.FentaVik.www.R
import com.ixrevan.sns.SnsBackend
import com.ixrevan.sns.awaitMain
import com.ixrevan.sns.core.presentation.SNSHostActivity
import com.ixrevan.sns.internal.core.presentation.bottomsheet.BottomSheetFragment
import com.ixrevan.sns.internal.features.data.model.common.IdDocConfig
import com.ixrevan.sns.internal.features.data.model.common.MrzMrtdDocument
import com.ixrevan.sns.openScreen
import com.ixrevan.sns.view
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowIsoDep
import org.robolectric.shadows.ShadowNfcAdapter
import java.util.ArrayDeque

@RunWith(RobolectricTestRunner::class)
class MrtdPreviewFragmentTest {

    /**
     * attemptsBeforeFallback is 2, and the main test makes two reads before the ID_CARD fallback
     * shows; the three strings are passed as the document's MRZ fields.
     */
    private val passport = MrzMrtdDocument(
        IdDocConfig("PASSPORT", "IDENTITY", attemptsBeforeFallback = 2, fallbackDocument = IdDocConfig("ID_CARD", "IDENTITY")),
        "L898902C3", "740812", "120415",
    )

    @Before
    fun setUp() {
        SnsBackend.start()
        SnsBackend.failing.clear()
        // Both the hardware flag and the package feature are set, so NfcAdapter.getDefaultAdapter
        // gives an adapter that the tests can switch on and off.
        ShadowNfcAdapter.setNfcHardwareExists(true)
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true)
    }

    /**
     * Toggles the shadow adapter's enabled state, which decides between the reading flow and the
     * turn-on-NFC dialog in these tests.
     */
    private fun nfc(enabled: Boolean) = shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(enabled)

    private fun open(): Pair<SNSHostActivity, MrtdPreviewFragment> {
        // Returns the host activity together with the screen fragment so that tests can reach the
        // view model's NFC controller.
        val activity = openScreen(MrtdPreviewFragment.newInstance(passport)).get()
        awaitMain { activity.view<TextView>(R.id.sns_intro_title).text.isNotEmpty() }
        return activity to activity.screen as MrtdPreviewFragment
    }

    /** A chip (the device stand-in) that answers the reader's commands in turn. */
    private fun chip(vararg answers: String): IsoDep = ShadowIsoDep.newInstance().also { isoDep ->
        shadowOf(isoDep).setTransceiveResponseQueue(ArrayDeque(answers.map { hex -> hex.chunked(2).map { it.toInt(16).toByte() }.toByteArray() }))
    }

    /**
     * Shorthand for reading the screen's controls as buttons.
     */
    private fun SNSHostActivity.button(id: Int) = view<Button>(id)

    @Test
    fun chipReadFailsThenIsRejectedAndTheUserSkipsWithAReport() {
        nfc(true)
        val (activity, screen) = open()
        assertEquals("Scan the chip", activity.view<TextView>(R.id.sns_intro_title).text.toString())
        assertEquals("Hold still", activity.view<TextView>(R.id.sns_intro_hint).text.toString())

        // The help button opens the instruction sheet as a child of the screen, found by tag once
        // it has a view; its texts arrive after that, hence the second wait.
        activity.view<Button>(R.id.sns_mrtd_help).performClick()
        lateinit var tips: android.view.View
        awaitMain { (screen.childFragmentManager.findFragmentByTag("MrtdInstructionBottomSheet") as BottomSheetFragment?)?.view?.also { tips = it } != null }
        awaitMain { tips.findViewById<TextView>(R.id.sns_instructions_1)!!.text.isNotEmpty() }
        assertEquals("Before", tips.findViewById<TextView>(R.id.sns_instructions_1)!!.text.toString())
        assertEquals("After", tips.findViewById<TextView>(R.id.sns_instructions_2)!!.text.toString())
        // Closing the sheet returns to the intro, where the action button reads Start.
        tips.findViewById<Button>(R.id.sns_primary_button)!!.performClick()

        assertEquals("Start", activity.button(R.id.sns_mrtd_action).text.toString())
        activity.button(R.id.sns_mrtd_action).performClick()
        awaitMain { activity.view<TextView>(R.id.sns_reading_title).text.toString() == "Ready to scan" }
        // After Start the adapter must be in reader mode for a chip to be read.
        assertTrue(shadowOf(NfcAdapter.getDefaultAdapter(activity)).isInReaderMode)

        // startReading is called directly with a chip holding one reply; the test expects the
        // failed state with only Retry shown and both Skip and the main action hidden.
        screen.viewModel.nfcController.startReading(chip("6A82"))
        awaitMain { activity.view<TextView>(R.id.sns_result_title).text.toString() == "Scan failed" }
        assertEquals("Retry", activity.button(R.id.sns_mrtd_retry).text.toString())
        assertFalse(activity.button(R.id.sns_mrtd_skip).isShown)
        assertFalse(activity.button(R.id.sns_mrtd_action).isShown)

        activity.button(R.id.sns_mrtd_retry).performClick()
        awaitMain { activity.view<TextView>(R.id.sns_reading_title).isShown }
        // Three replies are queued for the second attempt; the test expects the access data to be
        // rejected, which replaces Retry with Skip and turns the action into the ID_CARD fallback.
        screen.viewModel.nfcController.startReading(chip("9000", "0102030405060708" + "9000", "6300"))
        awaitMain { activity.button(R.id.sns_mrtd_skip).isShown }
        assertFalse(activity.button(R.id.sns_mrtd_retry).isShown)
        assertEquals("ID_CARD", activity.button(R.id.sns_mrtd_action).text.toString())

        activity.button(R.id.sns_mrtd_skip).performClick()
        awaitMain { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The posted body is passed as the assertion message so it is printed on failure; skipping
        // is expected to report accessDataRejected to the mrtd error path and still finish with
        // OK.
        assertTrue(SnsBackend.posted.last(), SnsBackend.posted.last().startsWith("/resources/mrtd/error") && "accessDataRejected" in SnsBackend.posted.last())
    }

    /** Reader mode comes back when the app returns while the screen waits for the document. */
    @Test
    fun readerModeComesBackAfterPauseAndResume() {
        nfc(true)
        // The lifecycle controller is kept, not just the activity, so that the test can pause and
        // resume the screen.
        val controller = openScreen(MrtdPreviewFragment.newInstance(passport))
        val activity = controller.get()
        awaitMain { activity.view<TextView>(R.id.sns_intro_title).text.isNotEmpty() }
        activity.button(R.id.sns_mrtd_action).performClick()
        awaitMain { activity.view<TextView>(R.id.sns_reading_title).text.toString() == "Ready to scan" }

        controller.pause()
        // Pausing must drop reader mode.
        assertFalse(shadowOf(NfcAdapter.getDefaultAdapter(activity)).isInReaderMode)
        controller.resume()
        // The condition is already true, so this wait only gives queued main-thread work a turn
        // before reader mode is checked again.
        awaitMain { true }
        assertTrue(shadowOf(NfcAdapter.getDefaultAdapter(activity)).isInReaderMode)
    }

    @Test
    fun backAsksToExitAndAFailedReportKeepsTheScreenWithAnError() {
        nfc(true)
        val (activity, _) = open()
        // The error report path is made to fail before leaving, so the report sent on exit fails.
        SnsBackend.failing.add("/resources/mrtd/error")

        // Back goes through the dispatcher, and the screen is expected to ask with an exit dialog
        // rather than finish.
        activity.onBackPressedDispatcher.onBackPressed()
        awaitMain { ShadowAlertDialog.getLatestDialog()?.isShowing == true }
        val exit = ShadowAlertDialog.getLatestDialog() as AlertDialog
        assertEquals("Exit the chip scan?", exit.findViewById<TextView>(android.R.id.message)!!.text.toString())
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // A second, different dialog showing while the activity keeps running is how the test sees
        // that the failed report left the screen open with an error; the body still names
        // userSkipped.
        awaitMain { ShadowAlertDialog.getLatestDialog() !== exit && ShadowAlertDialog.getLatestDialog()?.isShowing == true }
        assertFalse(activity.isFinishing)
        assertTrue("userSkipped" in SnsBackend.posted.last())
    }

    @Test
    fun nfcOffAsksToTurnItOnAndTheDialogGoesWhenItIs() {
        // NFC is off before the screen opens, so the turn-on dialog is expected straight away.
        nfc(false)
        val (activity, _) = open()
        awaitMain { ShadowAlertDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowAlertDialog.getLatestDialog() as AlertDialog
        assertEquals("Turn on NFC to read the chip", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        awaitMain { true }
        // The positive button is expected to start the NFC settings screen.
        assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        nfc(true)
        // The adapter is enabled first and then the STATE_ON broadcast is sent; the dialog is
        // expected to close in answer.
        activity.sendBroadcast(Intent(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED).putExtra(NfcAdapter.EXTRA_ADAPTER_STATE, NfcAdapter.STATE_ON))
        awaitMain { !dialog.isShowing }
    }
}
