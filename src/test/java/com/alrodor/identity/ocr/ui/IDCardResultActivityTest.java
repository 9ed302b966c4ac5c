/*
 * Tests the country-specific ID result screens, which show the front-card OCR result held in the
 * IdentityCenter singleton. setUp stores one result with fields for all three card types before
 * each test, and each screen starts from a plain ACTION_VIEW intent, so the singleton is its only
 * source. The Philippine screen is editable and writes confirmed edits back into that same
 * singleton.
 */
package com.alrodor.identity.ocr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.FentaVik.www.R;
import com.alrodor.identity.platform.IdentityCenter;
import com.alrodor.identity.platform.api.IdentityOcrInfo;
import com.alrodor.identity.platform.model.IDCardOcrResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IDCardResultActivityTest {

    @Before
    public void setUp() {
        // One OcrResult carries the Malaysian, Indonesian and Philippine fields, so each screen
        // finds the ones it shows.
        IDCardOcrResult.OcrResult ocr = new IDCardOcrResult.OcrResult();
        ocr.idNumber = "880101-14-5566";
        ocr.name = "SITI AMINAH";
        ocr.surname = "DELA CRUZ";
        ocr.givenname = "JUAN";
        ocr.sex = "F";
        ocr.religion = "ISLAM";
        ocr.issueDate = "01-02-2020";
        IdentityOcrInfo info = new IdentityOcrInfo();
        info.ocrResult = new IDCardOcrResult();
        info.ocrResult.ocrResult = ocr;
        IdentityCenter.getInstance().setOcrIdCardFront(info);
    }

    /**
     * Builds any result screen through create, start and resume with an intent that carries no
     * extras.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(Intent.ACTION_VIEW)).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void malayAndIndonesianCardsShowTheFrontResult() {
        MalayIDCardResultActivity malay = open(MalayIDCardResultActivity.class);
        assertEquals("880101-14-5566", text(malay, R.id.identity_ocr_result_id_id));
        assertEquals("SITI AMINAH", text(malay, R.id.identity_ocr_result_id_personal_name));
        IndonesiaIDCardResultActivity indonesia = open(IndonesiaIDCardResultActivity.class);
        assertEquals("ISLAM", text(indonesia, R.id.identity_ocr_result_id_religion));
        assertEquals("01-02-2020", text(indonesia, R.id.identity_ocr_result_id_issue_date));
    }

    @Test
    public void philippineCardIsEditedAndConfirmedEvenWithAnEmptyField() {
        PhilippinesIDCardResultActivity ph = open(PhilippinesIDCardResultActivity.class);
        assertEquals("DELA CRUZ", text(ph, R.id.identity_ocr_result_id_origin_global_of_surname));
        assertEquals("JUAN", text(ph, R.id.identity_ocr_result_id_origin_global_of_givename));
        ((TextView) ph.findViewById(R.id.identity_ocr_result_id_origin_global_of_givename)).setText("JUANITO");
        ((TextView) ph.findViewById(R.id.identity_ocr_result_id_id)).setText("");
        ph.findViewById(R.id.identity_ocr_result_confirm).performClick();
        assertTrue(ph.isFinishing());
        // Confirm finishes with RESULT_OK, and the singleton then holds the edited given name, the
        // empty number and the untouched surname.
        assertEquals(Activity.RESULT_OK, shadowOf(ph).getResultCode());
        IDCardOcrResult.OcrResult confirmed = IdentityCenter.getInstance().getOcrIdCardFront().ocrResult.ocrResult;
        assertEquals("JUANITO", confirmed.givenname);
        assertEquals("", confirmed.idNumber);
        assertEquals("DELA CRUZ", confirmed.surname);
    }
}
