/*
 * Shows the OCR result for the front of a Philippine ID card in editable fields and saves the
 * user's edits back. setContentResultView sets the layout. initUI then finds seven EditText views,
 * one each for ID number, surname, given name, middle name, sex, birth date and address, and fills
 * each from IdentityCenter's front-card result. confirmOcrIdInfo reads the same seven views and
 * writes their text into that result. Any field whose view was not found stays null and is skipped
 * both on load and on save, so a layout can leave out fields.
 */
package com.alrodor.identity.ocr.ui;

import android.widget.EditText;

import com.FentaVik.www.R;
import com.alrodor.identity.platform.IdentityCenter;
import com.alrodor.identity.platform.model.IDCardOcrResult;

public class PhilippinesIDCardResultActivity extends BaseIDCardResultActivity{


    public PhilippinesIDCardResultActivity() {
    }

    /**
     * Each field is null if the layout has no view with the matching id, or if findViewById ran
     * before a layout was set.
     */
    private EditText identity_ocr_result_id_id;
    private EditText identity_ocr_result_id_origin_global_of_surname;
    private EditText identity_ocr_result_id_origin_global_of_givename;
    private EditText identity_ocr_result_id_middlename;
    private EditText identity_ocr_result_id_sex;
    private EditText identity_ocr_result_id_birthdate;
    private EditText identity_ocr_result_id_address;

    @Override
    public void initUI() {
        // findViewById only finds these views once setContentResultView has set the layout, so it
        // must run first.
        identity_ocr_result_id_id = (EditText) findViewById(R.id.identity_ocr_result_id_id);
        identity_ocr_result_id_origin_global_of_surname= (EditText) findViewById(R.id.identity_ocr_result_id_origin_global_of_surname);
        identity_ocr_result_id_origin_global_of_givename= (EditText) findViewById(R.id.identity_ocr_result_id_origin_global_of_givename);
        identity_ocr_result_id_middlename= (EditText) findViewById(R.id.identity_ocr_result_id_middlename);
        identity_ocr_result_id_sex= (EditText) findViewById(R.id.identity_ocr_result_id_sex);
        identity_ocr_result_id_birthdate= (EditText) findViewById(R.id.identity_ocr_result_id_birthdate);
        identity_ocr_result_id_address= (EditText) findViewById(R.id.identity_ocr_result_id_address);

        if ((identity_ocr_result_id_id != null)) {
            // Each line walks getOcrIdCardFront().ocrResult.ocrResult, so a null at any level
            // throws a NullPointerException; a null end value shows as an empty field.
            identity_ocr_result_id_id.setText(IdentityCenter.getInstance().getOcrIdCardFront().ocrResult.ocrResult.idNumber);
        }
        if ((identity_ocr_result_id_origin_global_of_surname!= null)) {
            identity_ocr_result_id_origin_global_of_surname.setText(IdentityCenter.getInstance().getOcrIdCardFront().ocrResult.ocrResult.surname);
        }
        if ((identity_ocr_result_id_origin_global_of_givename != null)) {
            identity_ocr_result_id_origin_global_of_givename.setText(IdentityCenter.getInstance().getOcrIdCardFront().ocrResult.ocrResult.givenname);
        }
        if ((identity_ocr_result_id_middlename != null)) {
            identity_ocr_result_id_middlename.setText(IdentityCenter.getInstance().getOcrIdCardFront().ocrResult.ocrResult.middlename);
        }
        if ((identity_ocr_result_id_sex != null)) {
            identity_ocr_result_id_sex.setText(IdentityCenter.getInstance().getOcrIdCardFront().ocrResult.ocrResult.sex);
        }
        if ((identity_ocr_result_id_birthdate != null)) {
            identity_ocr_result_id_birthdate.setText(IdentityCenter.getInstance().getOcrIdCardFront().ocrResult.ocrResult.birthDate);
        }
        if ((identity_ocr_result_id_address != null)) {
            identity_ocr_result_id_address.setText(IdentityCenter.getInstance().getOcrIdCardFront().ocrResult.ocrResult.address);
        }
    }

    @Override
    public void enableControls() {

    }

    @Override
    public void disableControls() {

    }

    @Override
    public void setContentResultView() {
        // This layout must hold the seven ids that initUI looks up.
        setContentView(R.layout.activity_philippines_id_card_result);
    }

    @Override
    public void confirmOcrIdInfo() {
        // The result object is fetched once, and all seven edits are written into that one object.
        IDCardOcrResult.OcrResult ocr = IdentityCenter.getInstance().getOcrIdCardFront().ocrResult.ocrResult;
        if (identity_ocr_result_id_id != null) {
            // A cleared field saves an empty string, not null, so blanking a field overwrites the
            // OCR value with "".
            ocr.idNumber = identity_ocr_result_id_id.getText().toString();
        }
        if (identity_ocr_result_id_origin_global_of_surname != null) {
            ocr.surname = identity_ocr_result_id_origin_global_of_surname.getText().toString();
        }
        if (identity_ocr_result_id_origin_global_of_givename != null) {
            ocr.givenname = identity_ocr_result_id_origin_global_of_givename.getText().toString();
        }
        if (identity_ocr_result_id_middlename != null) {
            ocr.middlename = identity_ocr_result_id_middlename.getText().toString();
        }
        if (identity_ocr_result_id_sex != null) {
            // Sex and birth date are saved exactly as typed, with no format check here.
            ocr.sex = identity_ocr_result_id_sex.getText().toString();
        }
        if (identity_ocr_result_id_birthdate != null) {
            ocr.birthDate = identity_ocr_result_id_birthdate.getText().toString();
        }
        if (identity_ocr_result_id_address != null) {
            ocr.address = identity_ocr_result_id_address.getText().toString();
        }
    }
}
