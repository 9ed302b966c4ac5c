/*
 * Bottom dialog for the chip read that shows a status icon and message, plus a cancel icon. Status
 * 0 is the place-the-card prompt, 1 reading, 2 success and 3 failure; any other value falls back
 * to the prompt. Cancel dismisses the dialog and, when it was built with an NfcReadActivity as
 * context, calls that activity's readCancel.
 */
package com.alrodor.identity.nfc.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrodor.identity.base.BaseResources;
import com.alrodor.identity.nfc.NfcResources;
import com.alrodor.identity.platform.utils.CustomConfigUtil;
import com.alrodor.identity.platform.widget.dialog.BaseBottomDialog;

public class NfcReadStatusDialog extends BaseBottomDialog {

    private ImageView ivReadStatus;
    private TextView txtResult;
    private ImageView btnCancel;
    /**
     * Stays null for any other context, in which case cancel only dismisses.
     */
    private NfcReadActivity mActivity;
    private int countDowntime;

    public NfcReadStatusDialog(Context context, int countDownTime) {
        super(context, NfcResources.layout.identity_dialog_nfc_read_simple);
        if (context instanceof NfcReadActivity) {
            mActivity = (NfcReadActivity) context;
        }
        this.countDowntime = countDownTime;
    }

    /**
     * Looks up and caches the view on first non-null find, so it works only once the dialog's
     * content view is in place.
     */
    private ImageView getNfcImageView() {
        if (this.ivReadStatus == null) {
            this.ivReadStatus = (ImageView) this.findViewById(NfcResources.id.iv_read_status);
        }
        return ivReadStatus;
    }

    private TextView getTxtResult() {
        if (this.txtResult == null) {
            this.txtResult = (TextView) this.findViewById(NfcResources.id.txt_read_result);
        }
        return txtResult;
    }

    /**
     * The dialog always opens on status 0, the prompt, whatever was set before it was created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getNfcImageView();
        this.getTxtResult().setTextColor(CustomConfigUtil.ocrConfig.getNfcReadStatusTextColor(NfcResources.color.identity_nfc_read_status_color));
        btnCancel = (ImageView) this.findViewById(NfcResources.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying the activity, so readCancel runs with the dialog
                // already closing.
                dismiss();
                if (mActivity != null) {
                    mActivity.readCancel();
                }
            }
        });

        Bitmap bitmap = CustomConfigUtil.getCustomNfcReadStatusExitIconBitmap();
        if (bitmap != null) {
            btnCancel.setImageBitmap(bitmap);
        }

        setDialogStatus(0);
    }

    /**
     * Each case sets the text and the icon together so they never disagree. Unknown values,
     * negatives included, show the same prompt as 0.
     */
    public void setDialogStatus(int status) {
        switch (status) {
            case 0:
                getTxtResult().setText(BaseResources.string.identity_nfc_put_card_right_here);
                getNfcImageView().setImageDrawable(getContext().getResources().getDrawable(NfcResources.mipmap.identity_nfc_start_status));
                break;
            case 1:
                getTxtResult().setText(BaseResources.string.identity_nfc_read_reading);
                getNfcImageView().setImageDrawable(getContext().getResources().getDrawable(NfcResources.mipmap.identity_nfc_reading_status));
                break;
            case 3:
                getTxtResult().setText(BaseResources.string.identity_nfc_read_fail);
                getNfcImageView().setImageDrawable(getContext().getResources().getDrawable(NfcResources.mipmap.identity_nfc_fail_status));
                break;
            case 2:
                getTxtResult().setText(BaseResources.string.identity_nfc_read_success);
                getNfcImageView().setImageDrawable(getContext().getResources().getDrawable(NfcResources.mipmap.identity_nfc_success_status));
                break;
            default:
                getTxtResult().setText(BaseResources.string.identity_nfc_put_card_right_here);
                getNfcImageView().setImageDrawable(getContext().getResources().getDrawable(NfcResources.mipmap.identity_nfc_start_status));
                break;
        }
    }

    /**
     * The status's icon, with the given text in place of the status's own.
     */
    public void setDialogStatus(int status, String text) {
        // The status call sets the icon and default text first, and the given text then replaces
        // that text.
        setDialogStatus(status);
        getTxtResult().setText(text);
    }
}
