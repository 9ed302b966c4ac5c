package com.alrodor.identity.ocr.ui;

import android.os.Bundle;
import android.view.View;

import com.FentaVik.www.R;
import com.alrodor.identity.platform.IntlFaceBaseActivity;

/**
 * Base of the ID card result screens: a card's screen gives its layout and fills it from the OCR
 * result; the confirm button in that layout hands the result back and closes the screen.
 */
public abstract class BaseIDCardResultActivity extends IntlFaceBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentResultView();
        initUI();
        View confirm = findViewById(R.id.identity_ocr_result_confirm);
        if (confirm != null) {
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    disableControls();
                    confirmOcrIdInfo();
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
        enableControls();
    }

    public abstract void initUI();

    public abstract void setContentResultView();

    /**
     * Takes over what the user confirmed.
     */
    public abstract void confirmOcrIdInfo();

    public abstract void enableControls();

    public abstract void disableControls();
}
