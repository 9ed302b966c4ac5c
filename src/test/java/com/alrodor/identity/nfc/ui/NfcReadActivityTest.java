/*
 * Tests the chip-read screen with ChipStandIn installed as the IsoDep shadow, so a dispatched tag
 * answers APDUs from that class. setUp zeroes the static retry counter, reports NFC hardware and
 * feature present, runs AsyncTask work inline and records exit codes through the IdentityCenter
 * singleton. Each test opens the screen through IdentityNfcApi.startNfcRead, clicks Start to show
 * the read dialog, then drives a tag, the countdown or a button, and checks the dialog's status
 * text, the overlay, whether the screen finishes and the reported code.
 */
package com.alrodor.identity.nfc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.FentaVik.www.R;
import com.alrodor.identity.base.BaseResources;
import com.alrodor.identity.nfc.ChipStandIn;
import com.alrodor.identity.nfc.IdentityNfcApi;
import com.alrodor.identity.nfc.NFCConst;
import com.alrodor.identity.nfc.core.OnGetResultListener;
import com.alrodor.identity.nfc.model.DocType;
import com.alrodor.identity.nfc.model.EDocument;
import com.alrodor.identity.nfc.model.PersonDetails;
import com.alrodor.identity.platform.IdentityCenter;
import com.alrodor.identity.platform.IdentityConst;
import com.alrodor.identity.platform.log.RecordService;
import com.alrodor.identity.platform.model.IDCardOcrResult;
import com.alrodor.identity.platform.utils.MiscUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChipStandIn.class)
public class NfcReadActivityTest {
    private List<String> codes;

    @Before
    public void setUp() {
        // REAL_TRY_TIME is static and changed by several tests, so it is reset before each one.
        NFCConst.REAL_TRY_TIME = 0;
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        // Running AsyncTask work directly on the calling thread lets a tag read finish within
        // dispatchTagDiscovered and the following idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        codes = NfcInfoInputActivityTest.watchExitCodes();
    }

    /** The read screen as IdentityNfcApi.startNfcRead opens it. */
    private NfcReadActivity open(boolean nfcOn) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // nfcOn is the adapter state the read screen finds when Start is clicked; false leads to
        // the settings prompt.
        shadowOf(NfcAdapter.getDefaultAdapter(host)).setEnabled(nfcOn);
        // The birth date goes in as yyyy-MM-dd and the expiry as yyMMdd, the forms
        // chipKeyStaysOutOfTheRecords later searches the records for.
        IdentityNfcApi.getInstance().startNfcRead(host, "L898902C3", "1969-08-06", "940623");
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(NfcReadActivity.class, intent).setup().get();
    }

    /**
     * Reads the status line of the dialog shown last, which is the read dialog opened by Start.
     */
    private static String statusText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_read_result)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chipRefusingTheKeyFailsTheReadAndAllowsARetry() {
        NfcReadActivity read = open(true);
        View start = read.findViewById(R.id.btn_start_read);
        start.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(read.getString(BaseResources.string.identity_nfc_put_card_right_here), statusText());

        // ChipStandIn answers SELECT and GET CHALLENGE but refuses mutual authentication, so the
        // access-key step fails.
        shadowOf(NfcAdapter.getDefaultAdapter(read)).dispatchTagDiscovered(ChipStandIn.tag());
        idle();
        assertEquals(read.getString(BaseResources.string.identity_nfc_read_fail), statusText());
        assertEquals("Unknown", ShadowToast.getTextOfLatestToast());
        // the chip's answer to mutual authentication (0x6300) reached the screen through jmrtd
        assertTrue(RecordService.getInstance().getRecords().stream().anyMatch(r -> r.contains("NFCSDKFailedCalled code=25344")));
        // After the failure the dialog closes on a delay; three seconds of looper time passes it,
        // and Start is enabled again while the screen stays open.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(start.isEnabled());
        assertFalse(read.isFinishing());
    }

    /** An ordinary read keeps the passport number and the chip-key dates out of the records. */
    @Test
    public void chipKeyStaysOutOfTheRecords() {
        RecordService.getInstance().clear();
        NfcReadActivity read = open(true);
        read.findViewById(R.id.btn_start_read).performClick();
        shadowOf(NfcAdapter.getDefaultAdapter(read)).dispatchTagDiscovered(ChipStandIn.tag());
        idle();
        for (String record : RecordService.getInstance().getRecords()) {
            // Each record is matched against the document number and both date forms; the record
            // itself is the failure message.
            assertFalse(record, record.matches(".*(L898902C3|1969-08-06|690806|940623).*"));
        }
    }

    @Test
    public void timeoutOffersRetryAndShowsTheTimeoutText() throws Exception {
        NfcReadActivity read = open(true);
        // A one-second countdown makes the timeout due quickly; each round advances 100 ms of
        // looper time and sleeps 10 ms, stopping once the overlay shows or after 200 rounds.
        read.countDownTime = 1;
        read.findViewById(R.id.btn_start_read).performClick();
        View overlay = read.findViewById(R.id.message_box_overlay);
        for (int i = 0; i < 200 && overlay.getVisibility() != View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(read.getString(BaseResources.string.identity_nfc_read_time_out), statusText());
        read.findViewById(R.id.identity_alert_confirm).performClick();
        // Confirming the retry moves the counter from 0 to 2 on this path and hides the overlay as
        // GONE.
        assertEquals(2, NFCConst.REAL_TRY_TIME);
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void nfcOffPromptsAndCancelEndsTheFlow() {
        NfcReadActivity read = open(false);
        read.findViewById(R.id.btn_start_read).performClick();
        assertEquals(View.VISIBLE, read.findViewById(R.id.message_box_overlay).getVisibility());
        // With NFC off, Start shows the overlay prompt and disables itself; cancelling ends the
        // flow with ZCODE_NO_NFC_PERMISSION.
        assertFalse(read.findViewById(R.id.btn_start_read).isEnabled());
        read.findViewById(R.id.identity_alert_cancel).performClick();
        assertTrue(read.isFinishing());
        assertEquals(IdentityConst.CodeConstants.ZCODE_NO_NFC_PERMISSION, codes.get(0));
    }

    @Test
    public void cancelAtTheRetryLimitEndsTheFlowAsTimeout() {
        NfcReadActivity read = open(true);
        // Setting the counter one below retryTime makes this attempt the last one, so cancelling
        // it ends the flow with CODE_OUT_TIME.
        NFCConst.REAL_TRY_TIME = read.retryTime - 1;
        read.findViewById(R.id.btn_start_read).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(read.isFinishing());
        assertEquals(IdentityConst.CodeConstants.CODE_OUT_TIME, codes.get(0));
    }

    @Test
    public void closeButtonAsksThenEndsTheFlowAsUserBack() {
        NfcReadActivity read = open(true);
        read.findViewById(R.id.close_nfc_btn).performClick();
        read.findViewById(R.id.identity_alert_confirm).performClick();
        assertTrue(read.isFinishing());
        assertEquals(IdentityConst.CodeConstants.CODE_USER_BACK, codes.get(0));
    }

    /** The chip's two-digit birth year of a holder born 85 years ago stays in the past. */
    @Test
    public void chipBirthDateOfAnOlderHolderStaysInThePast() {
        // year % 100 gives the two-digit year as the chip stores it, and the conversion must
        // resolve it to the earlier century, not to a future year.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 85;
        assertEquals(year + "-01-02", MiscUtil.convertFromMrzBirthDate(String.format("%02d0102", year % 100)));
        assertEquals("1969-08-06", MiscUtil.convertFromMrzBirthDate("690806"));
    }

    @Test
    public void chipDataBecomesTheOcrFrontResultAndTheFlowMovesOn() throws Exception {
        // An input screen is opened first so the test can check that a successful read also
        // finishes it.
        NfcInfoInputActivity input = Robolectric.buildActivity(NfcInfoInputActivity.class).setup().get();
        NfcReadActivity read = open(true);
        read.findViewById(R.id.btn_start_read).performClick();
        PersonDetails person = new PersonDetails();
        person.setName("ANNA MARIA");
        person.setSurname("ERIKSSON");
        person.setGender("FEMALE");
        person.setBirthDate("1969-08-06");
        person.setExpiryDate("1994-06-23");
        person.setSerialNumber("L898902C3");
        person.setNationality("UTO");
        person.setIssuerAuthority("UTO");
        Bitmap face = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        person.setFaceImage(face);
        EDocument doc = new EDocument();
        doc.setDocType(DocType.PASSPORT);
        doc.setPersonDetails(person);
        // The private result listener is fetched by reflection and called directly, skipping the
        // chip exchange, to deliver a finished EDocument.
        Field listener = NfcReadActivity.class.getDeclaredField("mResultListener");
        listener.setAccessible(true);
        ((OnGetResultListener) listener.get(read)).onSuccess(doc);

        assertTrue(input.isFinishing());
        assertEquals(read.getString(BaseResources.string.identity_nfc_read_success), statusText());
        IDCardOcrResult.OcrResult ocr = IdentityCenter.getInstance().getOcrIdCardFront().ocrResult.ocrResult;
        assertEquals("ERIKSSON", ocr.surname);
        assertEquals("ANNA MARIA", ocr.givenname);
        assertEquals("L898902C3", ocr.passportNo);
        // Gender "FEMALE" maps to "F", yyyy-MM-dd dates to dd-MM-yyyy, nationality to countryCode,
        // and the face bitmap is kept as the same object.
        assertEquals("F", ocr.sex);
        assertEquals("06-08-1969", ocr.birthDate);
        assertEquals("23-06-1994", ocr.expiryDate);
        assertEquals("UTO", ocr.countryCode);
        assertSame(face, IdentityCenter.getInstance().getOcrIdCardFrontRoiBitmap());
        // The read screen finishes on a delay after success, within 500 ms of looper time.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(read.isFinishing());
    }
}
