/*
 * Collects a document number, birth date and expiry date, prefilling them from the OCR
 * front-of-document result when one exists, and hands them to NfcReadActivity. The next button
 * stays disabled until all three trimmed fields are non-empty. checkParams runs after each edit of
 * the number field, after each date picker dismissal, and once after the OCR prefill. On next,
 * both dates must parse as yyyy-MM-dd with the birth date strictly earlier, and they are then sent
 * as yyMMdd strings. IdentityNFCManager.enableReaderMode is called in onResume, and the adapter it
 * returns is passed back to disableReaderMode in onPause.
 */
package com.alrodor.identity.nfc.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrodor.identity.base.BaseResources;
import com.alrodor.identity.base.log.xLogger;
import com.alrodor.identity.nfc.IdentityNFCManager;
import com.alrodor.identity.nfc.NfcResources;
import com.alrodor.identity.platform.IdentityAlertOverlay;
import com.alrodor.identity.platform.IdentityCenter;
import com.alrodor.identity.platform.IdentityConst;
import com.alrodor.identity.platform.IntlFaceBaseActivity;
import com.alrodor.identity.platform.PlatformResources;
import com.alrodor.identity.platform.log.RecordLevel;
import com.alrodor.identity.platform.log.RecordService;
import com.alrodor.identity.platform.utils.CustomConfigUtil;
import com.alrodor.identity.platform.utils.MiscUtil;
import com.alrodor.identity.platform.utils.StringUtil;
import com.alrodor.identity.platform.widget.dialog.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import compat.InsetsController;
import compat.InsetsHelper;

/**
 * nfc info input activity.
 */
public class NfcInfoInputActivity extends IntlFaceBaseActivity implements View.OnClickListener, TextWatcher {
    /**
     * Holds the adapter returned by enableReaderMode in onResume, so that onPause hands the same
     * object to disableReaderMode.
     */
    NfcAdapter mNfcAdapter;
    private TextView txtBirthday;
    private TextView txtValidity;
    private EditText txtPassportNum;
    private Button btnNextStep;
    private LinearLayout llBirthday;
    private LinearLayout llValidity;
    private DatePickerDialog datePickerDialog;
    private IdentityAlertOverlay commAlertOverlay;
    private long onCreateTime = 0;

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "NfcInfoInputActivityOnDestroy");
    }

    /**
     * Each cached view getter calls findViewById only until it gets a non-null view. It must run
     * after setContentView in onCreate; before that the lookup yields null, nothing is cached, and
     * the lookup is retried on the next call.
     */
    private TextView getBirthday() {
        if (txtBirthday == null) {
            txtBirthday = (TextView) findViewById(NfcResources.id.txt_birthday);
        }
        return txtBirthday;
    }

    private TextView getValidity() {
        if (txtValidity == null) {
            txtValidity = (TextView) findViewById(NfcResources.id.txt_valid_date);
        }
        return txtValidity;
    }


    private EditText getTxtPassportNum() {
        if (txtPassportNum == null) {
            txtPassportNum = (EditText) findViewById(NfcResources.id.txt_passport_num);
        }
        return txtPassportNum;
    }

    private Button getNextStepBtn() {
        if (btnNextStep == null) {
            btnNextStep = (Button) findViewById(NfcResources.id.nfc_next_button);
        }
        return btnNextStep;
    }

    private LinearLayout getBirthdayLayout() {
        if (llBirthday == null) {
            llBirthday = (LinearLayout) findViewById(NfcResources.id.ll_birthday);
        }
        return llBirthday;
    }

    private LinearLayout getValidityLayout() {
        if (llValidity == null) {
            llValidity = (LinearLayout) findViewById(NfcResources.id.ll_validity);
        }
        return llValidity;
    }


    /**
     * Callers null-check the result, so the alert and back flows quietly do nothing if the layout
     * has no overlay.
     */
    private IdentityAlertOverlay getCommAlertOverlay() {
        if (commAlertOverlay == null) {
            commAlertOverlay = (IdentityAlertOverlay) findViewById(NfcResources.id.message_box_overlay);
        }
        return commAlertOverlay;
    }

    /**
     * Dispatches on view id; only the views registered in onCreate through setViewClickListener
     * reach here.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == NfcResources.id.ll_validity) {
            this.showDatePickerDialog(false);
        } else if (id == NfcResources.id.ll_birthday) {
            this.showDatePickerDialog(true);
        } else if (id == NfcResources.id.nfc_next_button) {
            RecordService.getInstance().recordEventBehavior(RecordLevel.LOG_INFO, "PAGER_BEHAVIOR", "nfcInputNextBtn", "NFC_INPUT");
            // Returns without any message if any trimmed field is empty; getTrimText yields ""
            // rather than null for a missing view or text.
            String strBirthday = getTrimText(this.getBirthday());
            String strPassportNum = getTrimText(this.getTxtPassportNum());
            String strValidity = getTrimText(this.getValidity());
            if (strBirthday == null || strBirthday.isEmpty() || strPassportNum == null || strPassportNum.isEmpty() || strValidity == null || strValidity.isEmpty()) {
                return;
            }
            if (validityCheck()) {
                Intent intent = new Intent(this, NfcReadActivity.class);
                intent.putExtra("intent_param_key_passportnum", getTrimText(this.getTxtPassportNum()));
                // Drops the dashes and the century, e.g. "1990-05-17" becomes "19900517" and then
                // "900517". This relies on the text being in the yyyy-MM-dd form that
                // validityCheck just parsed.
                intent.putExtra("intent_param_key_birthday", getTrimText(this.getBirthday()).replace("-", "").substring(2));
                intent.putExtra("intent_param_key_validity", getTrimText(this.getValidity()).replace("-", "").substring(2));
                intent.putExtra("intent_param_key_doctype", "00000003");
                // Request code 0 is not checked in onActivityResult, where only the result code
                // matters.
                this.startActivityForResult(intent, 0);
            } else {
                // This local shadows the field, and the anonymous listener below captures the
                // local when it hides the overlay on either button.
                IdentityAlertOverlay commAlertOverlay = getCommAlertOverlay();
                if (commAlertOverlay != null) {
                    commAlertOverlay.setTitleText(getResources().getString(BaseResources.string.identity_nfc_notice));
                    commAlertOverlay.setMessageText(getResources().getString(BaseResources.string.identity_nfc_input_invalidity_err));
                    commAlertOverlay.setButtonType(false);
                    commAlertOverlay.setConfirmText(getResources().getString(BaseResources.string.identity_nfc_sure));
                    CustomConfigUtil.applyDialogConfig(commAlertOverlay, CustomConfigUtil.ocrConfig.getNfcInputCheckDialogConfig());
                    commAlertOverlay.setCommAlertOverlayListener(new IdentityAlertOverlay.CommAlertOverlayListener() {
                        @Override
                        public void onCancel() {
                            commAlertOverlay.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onConfirm() {
                            commAlertOverlay.setVisibility(View.INVISIBLE);
                        }
                    });
                    commAlertOverlay.setVisibility(View.VISIBLE);
                }


            }

        } else if (id == NfcResources.id.close_nfc_btn) {
            RecordService.getInstance().recordEventBehavior(RecordLevel.LOG_INFO, "PAGER_BEHAVIOR", "exitVerifyBtn", "NFC_INPUT");
            onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes a null second argument; the returned adapter is kept for the matching disable
        // call in onPause.
        mNfcAdapter = IdentityNFCManager.enableReaderMode(this, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        IdentityNFCManager.disableReaderMode(this, mNfcAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateTime = System.currentTimeMillis();
        RecordService.getInstance().recordEventPage(RecordLevel.LOG_INFO, "NFC_INPUT_ENTER", "NFC_INPUT");
        setContentView(NfcResources.layout.identity_activity_nfc_input);
        setStatusBar(false, true, PlatformResources.color.dtf_dialog_title_color);
        InsetsController insetsController = InsetsHelper.getInsetsController(getWindow().getDecorView());
        if (insetsController != null) {
            insetsController.setLightStatusBars(true);
        }
        TextView txtView = (TextView) findViewById(NfcResources.id.tv_nfc_input_title);
        txtView.setTextColor(CustomConfigUtil.ocrConfig.getNfcInputTitleColor(NfcResources.color.identity_nfc_input_title_color));
        // Starts disabled, with the unselected colours, until checkParams finds all three fields
        // filled.
        setViewEnable(this.getNextStepBtn(), false);
        // Null views are skipped, so a layout without the close button still registers the other
        // three views.
        setViewClickListener(this.getNextStepBtn(), this.getBirthdayLayout(), this.getValidityLayout(), findViewById(NfcResources.id.close_nfc_btn));
        // Only the number field has a text watcher. The date fields change only through the
        // picker, whose dismiss handler calls checkParams itself.
        this.getTxtPassportNum().addTextChangedListener(this);
        RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "NfcInfoInputActivity", "", "OnCreate");

        TextView birthday = getBirthday();
        TextView passportNo = getTxtPassportNum();
        TextView validDate = getValidity();
        ImageView iv_nfc_back = (ImageView) findViewById(NfcResources.id.iv_back);
        Bitmap bitmap = CustomConfigUtil.getCustomNfcInpuExitIconBitmap();
        if (bitmap != null) {
            iv_nfc_back.setImageBitmap(bitmap);
        }

        // Prefill happens after the watcher is attached, so setting the number fires
        // afterTextChanged while the dates are still unset. The explicit checkParams below is what
        // sees all three values and can enable the button.
        if (null != IdentityCenter.getInstance().getOcrIdCardFront()) {
            String passportNoValue = IdentityCenter.getInstance().getOcrIdCardFront().ocrResult.ocrResult.passportNo;
            String birthdayValue = IdentityCenter.getInstance().getOcrIdCardFront().ocrResult.ocrResult.birthDate;
            String expiryDateValue = IdentityCenter.getInstance().getOcrIdCardFront().ocrResult.ocrResult.expiryDate;
            // Document number and dates form the chip access key, so their values are not logged
            xLogger.d("NfcInfoInputActivity", "OCR document data loaded");
            xLogger.d("NfcInfoInputActivity", "OCR dates converted");
            passportNo.setText(passportNoValue);
            birthday.setText(MiscUtil.convertFromOcr(birthdayValue));
            validDate.setText(MiscUtil.convertFromOcr(expiryDateValue));
            checkParams();
        }

        TextView txtViewPassportNum = (TextView) findViewById(NfcResources.id.tv_passport);
        txtViewPassportNum.setTextColor(CustomConfigUtil.ocrConfig.getNfcInputPassportLabelColor(NfcResources.color.identity_nfc_input_passport_color));
        TextView txtViewBirthday = (TextView) findViewById(NfcResources.id.tv_birthday);
        txtViewBirthday.setTextColor(CustomConfigUtil.ocrConfig.getNfcInputBirthdayLabelColor(NfcResources.color.identity_nfc_input_passport_color));

        TextView txtViewValidity = (TextView) findViewById(NfcResources.id.tv_validity);
        txtViewValidity.setTextColor(CustomConfigUtil.ocrConfig.getNfcInputValidityLabelColor(NfcResources.color.identity_nfc_input_passport_color));

        passportNo.setTextColor(CustomConfigUtil.ocrConfig.getNfcInputPassportEditColor(NfcResources.color.identity_nfc_input_passport_color));
        passportNo.setHintTextColor(CustomConfigUtil.ocrConfig.getNfcInputPassportEditHintColor(NfcResources.color.identity_nfc_input_hint_color));

        birthday.setTextColor(CustomConfigUtil.ocrConfig.getNfcInputBirthdayEditColor(NfcResources.color.identity_nfc_input_passport_color));
        birthday.setHintTextColor(CustomConfigUtil.ocrConfig.getNfcInputBirthdayEditHintColor(NfcResources.color.identity_nfc_input_hint_color));

        validDate.setTextColor(CustomConfigUtil.ocrConfig.getNfcInputValidityEditColor(NfcResources.color.identity_nfc_input_passport_color));
        validDate.setHintTextColor(CustomConfigUtil.ocrConfig.getNfcInputValidityEditHintColor(NfcResources.color.identity_nfc_input_hint_color));
    }

    private void setViewClickListener(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    /**
     * Parses both texts, untrimmed, with a default lenient SimpleDateFormat and returns true only
     * when the birth date is strictly before the expiry date. For example, 1990-05-17 and
     * 2030-01-01 gives true. Equal dates give false, and so does a ParseException from text that
     * does not match. Leniency lets out-of-range parts roll over, so 1990-13-01 parses as
     * 1991-01-01.
     */
    public boolean validityCheck() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String birthday = getBirthday().getText().toString();
        String validity = getValidity().getText().toString();
        Date day1;
        try {
            day1 = sdf.parse(birthday);
            Date day2 = sdf.parse(validity);
            if (day1.compareTo(day2) < 0) {
                return true;
            } else {
                RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO,"Validity is wrong");
                return false;
            }
        } catch (ParseException pe) {
            return false;
        }
    }

    /**
     * Sets both the enabled flag and the matching config colours, so the button's look always
     * follows its state. A null button is ignored.
     */
    private void setViewEnable(Button btn, boolean enable) {
        if (btn != null) {
            btn.setEnabled(enable);
            if (enable) {
                btn.setBackgroundColor(CustomConfigUtil.ocrConfig.getNfcInputNextBtnBGSelectColor(NfcResources.color.identity_color_nfc_main_color));
                btn.setTextColor(CustomConfigUtil.ocrConfig.getNfcInputNextBtnTextSelectColor(NfcResources.color.identity_color_white));
            } else {
                btn.setBackgroundColor(CustomConfigUtil.ocrConfig.getNfcInputNextBtnBGUnSelectColor(NfcResources.color.identity_color_nfc_un_enabled_color));
                btn.setTextColor(CustomConfigUtil.ocrConfig.getNfcInputNextBtnTextUnSelectColor(NfcResources.color.identity_color_white));
            }
        }
    }


    /**
     * Reports the exit code to IdentityCenter and then closes this screen; it is reached only from
     * the back overlay's confirm.
     */
    private void sendErrorCode(String code) {
        IdentityCenter.getInstance().exitFlowVerify(code);
        finish();
    }

    /**
     * Builds a new dialog on every call and replaces the field, which updateDateTextview later
     * reads. The field therefore always refers to the most recently opened picker.
     */
    private DatePickerDialog getDatePickerDialog(boolean isBirthDayPiker) {
        datePickerDialog = new DatePickerDialog(this, isBirthDayPiker);
        return datePickerDialog;
    }

    /**
     * Seeds the picker with the field's current text. On dismiss, the same field (birthday or
     * validity, chosen again from the captured flag) receives the selected date.
     */
    public void showDatePickerDialog(boolean isBirthDayPiker) {
        datePickerDialog = getDatePickerDialog(isBirthDayPiker);
        if (datePickerDialog != null) {
            TextView txtView = isBirthDayPiker ? getBirthday() : getValidity();
            String date = txtView.getText().toString();
            datePickerDialog.setDetaultDate(date);
            datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Runs on any dismissal; if the picker has no selected date string, the field
                    // keeps its old text, but checkParams still runs.
                    updateDateTextview(isBirthDayPiker ? getBirthday() : getValidity());
                }
            });

            datePickerDialog.show();
        }

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Re-evaluates the button state after every edit of the number field, including programmatic
     * setText calls.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        checkParams();

    }

    /**
     * Reads the selection from the dialog stored in the field rather than from the dismissed
     * instance, and returns early if either is null.
     */
    private void updateDateTextview(TextView textView) {
        if (datePickerDialog == null || textView == null) {
            return;
        }
        if (!StringUtil.isNullorEmpty(datePickerDialog.getSelectedDateString())) {
            textView.setText(datePickerDialog.getSelectedDateString());
        }
        checkParams();
    }

    /**
     * check the data.
     */
    public void checkParams() {
        // Whitespace-only text counts as empty because each value is trimmed before the isEmpty
        // test.
        boolean isChecked = getTxtPassportNum().getText() != null && !isEmpty(getTxtPassportNum().getText().toString().trim()) && getBirthday().getText() != null && !isEmpty(getBirthday().getText().toString().trim())
                && getValidity().getText() != null && !isEmpty(getValidity().getText().toString().trim());
        setViewEnable(getNextStepBtn(), isChecked);
    }

    /**
     * Does no trimming of its own; callers trim first.
     */
    public boolean isEmpty(String value) {
        return value == null || value.equals("");
    }


    /**
     * Never returns null: a null view or null text gives "", and anything else is trimmed.
     */
    public String getTrimText(TextView txtView) {
        if (txtView == null) {
            return "";
        } else {
            if (txtView.getText() == null) {
                return "";
            }
            return txtView.getText().toString().trim();
        }
    }

    /**
     * RESULT_OK from the read step closes this screen too. Any other result leaves the fields in
     * place so the user can edit them and retry.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // return from the NFC step
        if (Activity.RESULT_OK == resultCode) {
            finish();
        }
    }

    /**
     * Never calls super, so back never closes the screen directly; only confirming the overlay
     * exits, through sendErrorCode. The close button also routes here. If the overlay is missing,
     * back does nothing.
     */
    @Override
    public void onBackPressed() {
        IdentityAlertOverlay commAlertOverlay = getCommAlertOverlay();
        if (commAlertOverlay != null) {
            commAlertOverlay.setTitleText(getResources().getString(BaseResources.string.identity_ocr_alert_title));
            commAlertOverlay.setMessageText("");
            commAlertOverlay.setConfirmText(getResources().getString(BaseResources.string.identity_ocr_alert_ok_text));
            commAlertOverlay.setCancelText(getResources().getString(BaseResources.string.identity_ocr_alert_cancel_text));
            // Unlike the validity alert, this overlay is set up with both confirm and cancel
            // texts.
            commAlertOverlay.setButtonType(true);
            CustomConfigUtil.applyDialogConfig(commAlertOverlay, CustomConfigUtil.ocrConfig.getNfcInputBackDialogConfig());
            commAlertOverlay.setCommAlertOverlayListener(new IdentityAlertOverlay.CommAlertOverlayListener() {
                @Override
                public void onCancel() {
                    commAlertOverlay.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onConfirm() {
                    commAlertOverlay.setVisibility(View.INVISIBLE);
                    RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "userBack", "type", "keyBack");
                    // Ends the flow with the user-back code and finishes this activity.
                    sendErrorCode(IdentityConst.CodeConstants.CODE_USER_BACK);
                }
            });
            getCommAlertOverlay().setVisibility(View.VISIBLE);
        }
    }


}
