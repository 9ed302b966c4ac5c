/*
 * Tests the NFC key-entry screen, which collects document number, birth date and expiry date
 * before the chip read. Each test fills shared state in the IdentityCenter singleton (front OCR
 * result and verify callback), starts the screen through IdentityNfcApi.startNfcInput to get its
 * real launch intent, then drives its buttons and the in-layout alert overlay. tearDown clears the
 * OCR front result so one test's prefill does not leak into the next, and the two static helpers
 * are reused by NfcReadActivityTest.
 */
package com.alrodor.identity.nfc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.FentaVik.www.R;
import com.alrodor.identity.base.BaseResources;
import com.alrodor.identity.nfc.IdentityNfcApi;
import com.alrodor.identity.platform.IdentityCenter;
import com.alrodor.identity.platform.IdentityConst;
import com.alrodor.identity.platform.api.IdentityOcrInfo;
import com.alrodor.identity.platform.model.IDCardOcrResult;
import com.alrodor.identity.platform.network.IdentityOcrVerifyCallback;
import com.alrodor.identity.platform.widget.dialog.DatePickerDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NfcInfoInputActivityTest {

    /** Exit codes the flow reports to the host. */
    static List<String> watchExitCodes() {
        final List<String> codes = new ArrayList<>();
        IdentityCenter.getInstance().setVerifyCallback(new IdentityOcrVerifyCallback() {
            public void onSuccess() { codes.add("success"); }
            public void onError(String code, String msg) { codes.add(code); }
            public void onServerError(String statusCode, String msg) { }
        });
        return codes;
    }

    /**
     * Wraps the result in IDCardOcrResult and IdentityOcrInfo and stores it as the singleton's
     * front-card result, which the input screen uses to prefill its fields.
     */
    static void setOcrFront(IDCardOcrResult.OcrResult result) {
        IdentityOcrInfo info = new IdentityOcrInfo();
        info.ocrResult = new IDCardOcrResult();
        info.ocrResult.ocrResult = result;
        IdentityCenter.getInstance().setOcrIdCardFront(info);
    }

    @After
    public void tearDown() {
        IdentityCenter.getInstance().setOcrIdCardFront(null);
    }

    /**
     * startNfcInput only starts an activity on the host; taking that intent from the host's shadow
     * builds the screen with whatever extras the API adds.
     */
    private NfcInfoInputActivity open(Activity host) {
        IdentityNfcApi.getInstance().startNfcInput(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(NfcInfoInputActivity.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void keyIsPrefilledFromOcrCheckedAndOpensTheRead() {
        IDCardOcrResult.OcrResult ocr = new IDCardOcrResult.OcrResult();
        ocr.passportNo = "L898902C3";
        ocr.birthDate = "06-08-1969";
        ocr.expiryDate = "23-06-1994";
        setOcrFront(ocr);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NfcInfoInputActivity input = open(host);
        // OCR dates come in as dd-MM-yyyy and are shown as yyyy-MM-dd, so "06-08-1969" becomes
        // "1969-08-06".
        assertEquals("1969-08-06", text(input, R.id.txt_birthday));
        assertEquals("1994-06-23", text(input, R.id.txt_valid_date));
        View next = input.findViewById(R.id.nfc_next_button);
        assertTrue(next.isEnabled());

        // an empty document number disables Next and a click is refused
        ((TextView) input.findViewById(R.id.txt_passport_num)).setText(" ");
        // A lone space disables Next just as empty text would.
        assertFalse(next.isEnabled());
        next.performClick();
        assertNull(shadowOf(input).getNextStartedActivity());

        // a birth date not before the expiry date shows the one-button alert
        ((TextView) input.findViewById(R.id.txt_passport_num)).setText("L898902C3");
        ((TextView) input.findViewById(R.id.txt_valid_date)).setText("1969-08-06");
        // The expiry date now equals the birth date, which is enough for the date check to reject
        // it.
        next.performClick();
        View overlay = input.findViewById(R.id.message_box_overlay);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(input.getString(BaseResources.string.identity_nfc_input_invalidity_err), text(input, R.id.identity_alert_message));
        assertEquals(View.GONE, input.findViewById(R.id.identity_alert_cancel).getVisibility());
        input.findViewById(R.id.identity_alert_confirm).performClick();
        // Confirm hides the overlay as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, overlay.getVisibility());

        // the expiry date picked in the date picker; then Next opens the read with yyMMdd dates
        input.findViewById(R.id.ll_validity).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's month is zero-based here: month 5 is shown as "06".
        picker.updateDate(2094, 5, 23);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2094-06-23", text(input, R.id.txt_valid_date));
        next.performClick();
        Intent read = shadowOf(input).getNextStartedActivity();
        assertEquals(NfcReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("L898902C3", read.getStringExtra("intent_param_key_passportnum"));
        // The read screen receives dates as yyMMdd: "1969-08-06" becomes "690806" and "2094-06-23"
        // becomes "940623".
        assertEquals("690806", read.getStringExtra("intent_param_key_birthday"));
        assertEquals("940623", read.getStringExtra("intent_param_key_validity"));
    }

    @Test
    public void backKeyAsksThenEndsTheFlowAsUserBack() {
        // "bad" as the birth date makes Next show the one-button date alert first; back then
        // reuses the same overlay as a two-button prompt.
        List<String> codes = watchExitCodes();
        NfcInfoInputActivity input = open(Robolectric.buildActivity(Activity.class).setup().get());
        ((TextView) input.findViewById(R.id.txt_passport_num)).setText("X1");
        ((TextView) input.findViewById(R.id.txt_birthday)).setText("bad");
        ((TextView) input.findViewById(R.id.txt_valid_date)).setText("1990-01-01");
        input.findViewById(R.id.nfc_next_button).performClick();
        input.onBackPressed();
        // the back prompt offers cancel again after the one-button date alert
        assertEquals(View.VISIBLE, input.findViewById(R.id.identity_alert_cancel).getVisibility());
        input.findViewById(R.id.identity_alert_cancel).performClick();
        // Cancel only dismisses the prompt; the screen keeps running.
        assertFalse(input.isFinishing());
        // The close button raises the same prompt, and confirming it finishes the screen and
        // reports CODE_USER_BACK as the first exit code.
        input.findViewById(R.id.close_nfc_btn).performClick();
        input.findViewById(R.id.identity_alert_confirm).performClick();
        assertTrue(input.isFinishing());
        assertEquals(IdentityConst.CodeConstants.CODE_USER_BACK, codes.get(0));
    }
}
