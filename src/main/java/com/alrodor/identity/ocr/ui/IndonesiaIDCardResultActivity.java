/*
 * Shows the fields read by OCR from the front of an Indonesian ID card and stores the shown text
 * back when the user confirms. setContentResultView inflates the layout. initUI then binds
 * seventeen text views and fills each one from the front-side result held by the IdentityCenter
 * singleton. confirmOcrIdInfo copies each view's text back into that same result object. The view
 * fields are the only state shared between these steps, and each step skips a view that the layout
 * does not contain.
 */
package com.alrodor.identity.ocr.ui;

import android.widget.TextView;

import com.alrodor.identity.ocr.OcrResources;
import com.alrodor.identity.platform.IdentityCenter;
import com.alrodor.identity.platform.model.IDCardOcrResult;

/**
 * Keeps no copy of the OCR data: between initUI and confirmOcrIdInfo the displayed text is the
 * only working copy of the values.
 */
public class IndonesiaIDCardResultActivity extends BaseIDCardResultActivity {
    /**
     * Each field maps to exactly one field of the front-side OCR result. A null field means the
     * layout has no view with that id, and both initUI and confirmOcrIdInfo then skip it.
     */
    private TextView identity_ocr_result_id_id;
    private TextView identity_ocr_result_id_personal_name;
    private TextView identity_ocr_result_id_sex;
    private TextView identity_ocr_result_id_birthdate;
    private TextView identity_ocr_result_id_blood;
    private TextView identity_ocr_result_id_address;
    private TextView identity_ocr_result_id_street;
    private TextView identity_ocr_result_id_county;
    private TextView identity_ocr_result_id_district;
    private TextView identity_ocr_result_id_religion;
    private TextView identity_ocr_result_id_marriage;
    private TextView identity_ocr_result_id_job;
    private TextView identity_ocr_result_id_nationality;
    private TextView identity_ocr_result_id_expirydate;
    private TextView identity_ocr_result_id_province;
    private TextView identity_ocr_result_id_city;
    private TextView identity_ocr_result_id_issue_date;

    /**
     * findViewById can only find these views after setContentResultView has set the layout; a
     * lookup that finds nothing leaves the field null.
     */
    @Override
    public void initUI() {
        identity_ocr_result_id_id = findViewById(OcrResources.id.identity_ocr_result_id_id);
        identity_ocr_result_id_personal_name = findViewById(OcrResources.id.identity_ocr_result_id_personal_name);
        identity_ocr_result_id_sex = findViewById(OcrResources.id.identity_ocr_result_id_sex);
        identity_ocr_result_id_birthdate = findViewById(OcrResources.id.identity_ocr_result_id_birthdate);
        identity_ocr_result_id_blood = findViewById(OcrResources.id.identity_ocr_result_id_blood);
        identity_ocr_result_id_address = findViewById(OcrResources.id.identity_ocr_result_id_address);
        identity_ocr_result_id_street = findViewById(OcrResources.id.identity_ocr_result_id_street);
        identity_ocr_result_id_county = findViewById(OcrResources.id.identity_ocr_result_id_county);
        identity_ocr_result_id_district = findViewById(OcrResources.id.identity_ocr_result_id_district);
        identity_ocr_result_id_religion = findViewById(OcrResources.id.identity_ocr_result_id_religion);
        identity_ocr_result_id_marriage = findViewById(OcrResources.id.identity_ocr_result_id_marriage);
        identity_ocr_result_id_job = findViewById(OcrResources.id.identity_ocr_result_id_job);
        identity_ocr_result_id_nationality = findViewById(OcrResources.id.identity_ocr_result_id_nationality);
        identity_ocr_result_id_expirydate = findViewById(OcrResources.id.identity_ocr_result_id_expirydate);
        identity_ocr_result_id_province = findViewById(OcrResources.id.identity_ocr_result_id_province);
        identity_ocr_result_id_city = findViewById(OcrResources.id.identity_ocr_result_id_city);
        identity_ocr_result_id_issue_date = findViewById(OcrResources.id.identity_ocr_result_id_issue_date);

        // Every value is read again through the full chain from the singleton, so the front-side
        // result and its nested ocrResult must already be non-null when initUI runs. The view
        // check guards only against a missing view, not a missing result.
        if (identity_ocr_result_id_id != null) {
            identity_ocr_result_id_id.setText(IdentityCenter.getInstance().getOcrIdCardFront().ocrResult.ocrResult.idNumber);
        }
        if (identity_ocr_result_id_personal_name != null) {
            identity_ocr_result_id_personal_name.setText(IdentityCenter.getInstance().getOcrIdCardFront().ocrResult.ocrResult.name);
        }
        if (identity_ocr_result_id_sex != null) {
            identity_ocr_result_id_sex.setText(IdentityCenter.getInstance().getOcrIdCardFront().ocrResult.ocrResult.sex);
        }
        if (identity_ocr_result_id_birthdate != null) {
            identity_ocr_result_id_birthdate.setText(IdentityCenter.getInstance().getOcrIdCardFront().ocrResult.ocrResult.birthDate);
        }
        // Example: if the layout has no blood view, identity_ocr_result_id_blood stays null and
        // this step is skipped, while the other sixteen views are still filled.
        if (identity_ocr_result_id_blood != null) {
            identity_ocr_result_id_blood.setText(IdentityCenter.getInstance().getOcrIdCardFront().ocrResult.ocrResult.blood);
        }
        if (identity_ocr_result_id_address != null) {
            identity_ocr_result_id_address.setText(IdentityCenter.getInstance().getOcrIdCardFront().ocrResult.ocrResult.address);
        }
        if (identity_ocr_result_id_street != null) {
            identity_ocr_result_id_street.setText(IdentityCenter.getInstance().getOcrIdCardFront().ocrResult.ocrResult.street);
        }
        if (identity_ocr_result_id_county != null) {
            identity_ocr_result_id_county.setText(IdentityCenter.getInstance().getOcrIdCardFront().ocrResult.ocrResult.county);
        }
        if (identity_ocr_result_id_district != null) {
            identity_ocr_result_id_district.setText(IdentityCenter.getInstance().getOcrIdCardFront().ocrResult.ocrResult.district);
        }
        if (identity_ocr_result_id_religion != null) {
            identity_ocr_result_id_religion.setText(IdentityCenter.getInstance().getOcrIdCardFront().ocrResult.ocrResult.religion);
        }
        if (identity_ocr_result_id_marriage != null) {
            identity_ocr_result_id_marriage.setText(IdentityCenter.getInstance().getOcrIdCardFront().ocrResult.ocrResult.marriage);
        }
        if (identity_ocr_result_id_job != null) {
            identity_ocr_result_id_job.setText(IdentityCenter.getInstance().getOcrIdCardFront().ocrResult.ocrResult.job);
        }
        if (identity_ocr_result_id_nationality != null) {
            identity_ocr_result_id_nationality.setText(IdentityCenter.getInstance().getOcrIdCardFront().ocrResult.ocrResult.nationality);
        }
        if (identity_ocr_result_id_expirydate != null) {
            identity_ocr_result_id_expirydate.setText(IdentityCenter.getInstance().getOcrIdCardFront().ocrResult.ocrResult.expiryDate);
        }
        if (identity_ocr_result_id_province != null) {
            identity_ocr_result_id_province.setText(IdentityCenter.getInstance().getOcrIdCardFront().ocrResult.ocrResult.province);
        }
        if (identity_ocr_result_id_city != null) {
            identity_ocr_result_id_city.setText(IdentityCenter.getInstance().getOcrIdCardFront().ocrResult.ocrResult.city);
        }
        if (identity_ocr_result_id_issue_date != null) {
            identity_ocr_result_id_issue_date.setText(IdentityCenter.getInstance().getOcrIdCardFront().ocrResult.ocrResult.issueDate);
        }
    }

    /**
     * Selects the Indonesian layout that every id looked up in initUI comes from. Removing or
     * renaming an id there hides that field without any error.
     */
    @Override
    public void setContentResultView() {
        setContentView(OcrResources.layout.activity_indonesia_id_card_result);
    }

    /**
     * Writes the fields back into the front-side OCR result that initUI read them from.
     */
    @Override
    public void confirmOcrIdInfo() {
        // Fetches the nested result once and changes it in place, so any code that later reads the
        // front-side result from IdentityCenter gets the edited text instead of the original OCR
        // output.
        IDCardOcrResult.OcrResult ocr = IdentityCenter.getInstance().getOcrIdCardFront().ocrResult.ocrResult;
        // A view that is missing from the layout leaves its field at the OCR value. Each present
        // view overwrites its field even when the text is empty, so a name cleared on screen is
        // stored as an empty string.
        if (identity_ocr_result_id_id != null) {
            ocr.idNumber = identity_ocr_result_id_id.getText().toString();
        }
        if (identity_ocr_result_id_personal_name != null) {
            ocr.name = identity_ocr_result_id_personal_name.getText().toString();
        }
        if (identity_ocr_result_id_sex != null) {
            ocr.sex = identity_ocr_result_id_sex.getText().toString();
        }
        if (identity_ocr_result_id_birthdate != null) {
            ocr.birthDate = identity_ocr_result_id_birthdate.getText().toString();
        }
        if (identity_ocr_result_id_blood != null) {
            ocr.blood = identity_ocr_result_id_blood.getText().toString();
        }
        if (identity_ocr_result_id_address != null) {
            ocr.address = identity_ocr_result_id_address.getText().toString();
        }
        if (identity_ocr_result_id_street != null) {
            ocr.street = identity_ocr_result_id_street.getText().toString();
        }
        if (identity_ocr_result_id_county != null) {
            ocr.county = identity_ocr_result_id_county.getText().toString();
        }
        if (identity_ocr_result_id_district != null) {
            ocr.district = identity_ocr_result_id_district.getText().toString();
        }
        if (identity_ocr_result_id_religion != null) {
            ocr.religion = identity_ocr_result_id_religion.getText().toString();
        }
        if (identity_ocr_result_id_marriage != null) {
            ocr.marriage = identity_ocr_result_id_marriage.getText().toString();
        }
        if (identity_ocr_result_id_job != null) {
            ocr.job = identity_ocr_result_id_job.getText().toString();
        }
        if (identity_ocr_result_id_nationality != null) {
            ocr.nationality = identity_ocr_result_id_nationality.getText().toString();
        }
        if (identity_ocr_result_id_expirydate != null) {
            ocr.expiryDate = identity_ocr_result_id_expirydate.getText().toString();
        }
        if (identity_ocr_result_id_province != null) {
            ocr.province = identity_ocr_result_id_province.getText().toString();
        }
        if (identity_ocr_result_id_city != null) {
            ocr.city = identity_ocr_result_id_city.getText().toString();
        }
        // The write steps mirror the reads in initUI one for one. A new field needs a view id, a
        // read there and a write here; without the write, edits to it are lost, and without the
        // read, it is never shown.
        if (identity_ocr_result_id_issue_date != null) {
            ocr.issueDate = identity_ocr_result_id_issue_date.getText().toString();
        }
    }

    /**
     * This screen has no controls that react to enable or disable requests, so both this override
     * and disableControls do nothing.
     */
    @Override
    public void enableControls() {

    }

    @Override
    public void disableControls() {

    }


}
