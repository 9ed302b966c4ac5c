/*
 * Shows the front-side ID card OCR result held by the IdentityCenter singleton (ID number, name,
 * sex, nationality and address) in text views, and copies the views' text back into that same
 * result object on confirmation. setContentResultView has to set the layout before initUI looks up
 * the views, or every lookup returns null and nothing is shown. confirmOcrIdInfo reads the view
 * fields that initUI binds.
 */
package com.alrodor.identity.ocr.ui;

import android.widget.TextView;

import com.alrodor.identity.ocr.OcrResources;
import com.alrodor.identity.platform.IdentityCenter;
import com.alrodor.identity.platform.model.IDCardOcrResult;

public class MalayIDCardResultActivity extends BaseIDCardResultActivity {
    private TextView identity_ocr_result_id_id;
    private TextView identity_ocr_result_id_personal_name;
    private TextView identity_ocr_result_id_sex;
    private TextView identity_ocr_result_id_nationality;
    private TextView identity_ocr_result_id_address;

    @Override
    public void initUI() {
        identity_ocr_result_id_id = (TextView) findViewById(OcrResources.id.identity_ocr_result_id_id);
        identity_ocr_result_id_personal_name = (TextView) findViewById(OcrResources.id.identity_ocr_result_id_personal_name);
        identity_ocr_result_id_sex = (TextView) findViewById(OcrResources.id.identity_ocr_result_id_sex);
        identity_ocr_result_id_nationality = (TextView) findViewById(OcrResources.id.identity_ocr_result_id_nationality);
        identity_ocr_result_id_address = (TextView) findViewById(OcrResources.id.identity_ocr_result_id_address);

        // The layout may lack any of these views, so each field is filled only when its view was
        // found; a missing view leaves that value unshown.
        if (identity_ocr_result_id_id != null) {
            identity_ocr_result_id_id.setText(IdentityCenter.getInstance().getOcrIdCardFront().ocrResult.ocrResult.idNumber);
        }

        if (identity_ocr_result_id_personal_name != null) {
            identity_ocr_result_id_personal_name.setText(IdentityCenter.getInstance().getOcrIdCardFront().ocrResult.ocrResult.name);
        }

        if (identity_ocr_result_id_sex != null) {
            identity_ocr_result_id_sex.setText(IdentityCenter.getInstance().getOcrIdCardFront().ocrResult.ocrResult.sex);
        }

        if (identity_ocr_result_id_nationality != null) {
            identity_ocr_result_id_nationality.setText(IdentityCenter.getInstance().getOcrIdCardFront().ocrResult.ocrResult.nationality);
        }

        if (identity_ocr_result_id_address != null) {
            identity_ocr_result_id_address.setText(IdentityCenter.getInstance().getOcrIdCardFront().ocrResult.ocrResult.address);
        }

    }

    @Override
    public void setContentResultView() {
        setContentView(OcrResources.layout.activity_malay_id_card_result);
    }

    @Override
    public void confirmOcrIdInfo() {
        // The OCR result is edited in place on the shared object, so any later reader of
        // getOcrIdCardFront sees the confirmed text. Where a view was not found, the matching
        // field keeps its original OCR value rather than being cleared.
        IDCardOcrResult.OcrResult ocr = IdentityCenter.getInstance().getOcrIdCardFront().ocrResult.ocrResult;
        if (identity_ocr_result_id_id != null) {
            ocr.idNumber = identity_ocr_result_id_id.getText().toString();
        }
        if (identity_ocr_result_id_personal_name != null) {
            ocr.name = identity_ocr_result_id_personal_name.getText().toString();
        }
        if (identity_ocr_result_id_sex != null) {
            ocr.sex = identity_ocr_result_id_sex.getText().toString();
        }
        if (identity_ocr_result_id_nationality != null) {
            ocr.nationality = identity_ocr_result_id_nationality.getText().toString();
        }
        if (identity_ocr_result_id_address != null) {
            ocr.address = identity_ocr_result_id_address.getText().toString();
        }
    }

    /**
     * No controls on this screen need disabling or enabling, so both overrides do nothing.
     */
    @Override
    public void disableControls() {

    }

    @Override
    public void enableControls() {

    }

}
