/*
 * Drives an NFC chip read of a travel document: the user taps a start button, the screen checks
 * that NFC and reader mode are on, starts a timeout countdown and shows a status dialog, then
 * reads a discovered tag using the document number and dates passed in the launch intent. The read
 * listener hands results back. On success the chip data is mapped into an OCR-style result, stored
 * in the shared identity center, and the flow moves on to the next page by reflection. On failure
 * or timeout the dialog closes after a delay and the attempt counter decides between allowing
 * another try and exiting the flow. The settings prompt and the alert dialogs reuse one overlay
 * view, so whichever path configures it last decides its texts and listener.
 */
package com.alrodor.identity.nfc.ui;

import strings.ErrorFormatter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alrodor.identity.base.BaseResources;
import com.alrodor.identity.nfc.IdentityNFCManager;
import com.alrodor.identity.nfc.NFCConst;
import com.FentaVik.www.R;
import com.alrodor.identity.nfc.core.OnGetResultListener;
import com.alrodor.identity.nfc.factory.VIVO;
import com.alrodor.identity.nfc.model.EDocument;
import com.alrodor.identity.nfc.util.ImageUtil;
import com.alrodor.identity.platform.IDActivityLifeCircle;
import com.alrodor.identity.platform.IdentityAlertOverlay;
import com.alrodor.identity.platform.IdentityCenter;
import com.alrodor.identity.platform.IdentityConst;
import com.alrodor.identity.platform.IntlFaceBaseActivity;
import com.alrodor.identity.platform.PlatformResources;
import com.alrodor.identity.platform.api.IdentityOcrInfo;
import com.alrodor.identity.platform.log.RecordLevel;
import com.alrodor.identity.platform.log.RecordService;
import com.alrodor.identity.platform.model.IDCardOcrResult;
import com.alrodor.identity.platform.model.NfcConfigRes;
import com.alrodor.identity.platform.utils.CountdownUpdater;
import com.alrodor.identity.platform.utils.CustomConfigUtil;
import com.alrodor.identity.platform.utils.MiscUtil;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import compat.InsetsController;
import compat.InsetsHelper;

/**
 * Screen that owns the whole read attempt. The tap-to-start button, the reader-mode callback, the
 * countdown and the result listener all meet in the shared fields below.
 */
public class NfcReadActivity extends IntlFaceBaseActivity {
    private static final String TAG = "NfcReadActivity";

    /**
     * Callback for the two buttons of the generic alert built by showMessageBox.
     */
    public interface MessageBoxCB {
        abstract void onOK();

        abstract void onCancel();
    }

    /**
     * Re-enabled after the status dialog is shown, by the settings overlay's confirm, and by
     * outOfTimeCheck after a failure. It is disabled at the start of each tap.
     */
    private Button btnStartRead;
    private TextView txt_title;
    private TextView txt_hint;
    private ImageView iv_back;
    /**
     * Maximum attempts, compared against the global NFCConst.REAL_TRY_TIME counter. With the
     * default 5, timeouts offer a retry only while fewer than 5 taps have been counted.
     */
    public int retryTime = 5;
    /**
     * Countdown length handed both to CountdownUpdater and to the status dialog constructor. The
     * callback parameter name suggests it is in seconds.
     */
    public int countDownTime = 30;
    /**
     * Main-thread handler used for the delayed dialog dismissal, the delayed navigation and the
     * delayed NFC-enabled recheck. onDestroy clears all of its pending callbacks.
     */
    private Handler handler;
    /**
     * Created lazily by getNfcReadStatusDialog. The result listener assumes it already exists,
     * which holds because a read only starts after the button handler has shown it.
     */
    private NfcReadStatusDialog nfcReadStatusDialog;
    /**
     * Holds the same overlay view as commAlertOverlay, because both are found by the same view id.
     */
    private IdentityAlertOverlay nfcSettingDialog;
    /**
     * Document number and the two dates are read from the intent in onCreate and passed unchanged
     * into each read. The two dates are first normalised to yyMMdd when they are not already in
     * that form.
     */
    private String passportNum;
    private String birth;
    private String validity;
    /**
     * Last tag delivered by reader mode. When it is still set at the next button tap, that tap
     * reads it directly instead of waiting for a new discovery. It is cleared when a read starts.
     */
    private Tag preTag;

    private IdentityAlertOverlay commAlertOverlay;
    private CountdownUpdater mCountDown;
    /**
     * Adapter returned when reader mode is enabled. It is passed back when reader mode is
     * disabled, so it stays null until the first enableReadModel call.
     */
    private NfcAdapter mNfcAdapter;
    private FrameLayout flBack;
    /**
     * Set in onCreate from the device brand. When true, reader mode is switched off as soon as a
     * read succeeds or fails.
     */
    public boolean DEVICE_SM = false;
    /**
     * Taken at each button tap. It is the base for the listen-cost, timeout and cancel durations
     * that are recorded.
     */
    private long startListenTime = 0;
    /**
     * Base for the page-stay duration recorded when the user confirms leaving.
     */
    private long onCreateTime = 0;

    /**
     * Receives the outcome of readCard. onStart fires when the chip read begins, and exactly one
     * of onSuccess or onFailed then closes the attempt.
     */
    private final OnGetResultListener mResultListener = new OnGetResultListener() {
        // Set in onStart, so readCost in onFailed measures only the chip read and not the waiting
        // time before the tag was found.
        long startReadTime;

        @Override
        public void onSuccess(EDocument eDocument) {
            if (DEVICE_SM) {
                disableReaderMode();
            }
            // The input page that collected the document number is closed on success, so going
            // back cannot return to it.
            IDActivityLifeCircle.getInstance().finishActivity(NfcInfoInputActivity.class.getName());

            // Maps and stores the chip data, then schedules navigatePage after 500 ms. The dialog
            // is switched to its success state right away, before that navigation runs.
            setResultToView(eDocument);
            nfcReadStatusDialog.setDialogStatus(2);
        }

        @Override
        public void onFailed(final int statusWordInt, final String statusMsg) {
            if (DEVICE_SM) {
                disableReaderMode();
                handler.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                            }
                        },
                        3000);
            }
            // Both costs share the same end time. listenCost includes the wait for the tag, while
            // readCost covers only the read; for example, a tap at t=0, read start at t=4000 and
            // failure at t=6500 give 6500 and 2500.
            long listenCost = System.currentTimeMillis() - startListenTime;
            long readCost = System.currentTimeMillis() - startReadTime;
            // The dialog shows the failure state first. dismissDialog then closes it 3000 ms later
            // and runs outOfTimeCheck, which may end the flow.
            nfcReadStatusDialog.setDialogStatus(3);
            RecordService.getInstance().recordEvent(
                    RecordLevel.LOG_INFO,
                    "NFCSDKFailedCalled",
                    "code",
                    String.valueOf(statusWordInt),
                    "msg",
                    statusMsg,
                    "docType",
                    "passport",
                    "biz_id",
                    "biz_id",
                    "nfc_listen_cost",
                    String.valueOf(listenCost),
                    "nfc_read_cost",
                    String.valueOf(readCost));
            dismissDialog(false);

            // The status word arrives as an int and is narrowed to a short, so values above
            // 0x7FFF, such as 0x9000, still match their cases written as (short) constants.
            Toast.makeText(NfcReadActivity.this, statusWordToString((short) statusWordInt), Toast.LENGTH_LONG).show();
            // When there is no NFC config, or its mode is null, the input page is left open
            // whatever the status word.
            NfcConfigRes nfcConfigRes = IdentityCenter.getInstance().getNfcConfigRes();
            if (null != nfcConfigRes && nfcConfigRes.getNfcMode() != null) {
                // In mode "2" the input page is always closed; otherwise it stays open for status 0x6984
                if ("2".equals(nfcConfigRes.getNfcMode())) {
                    IDActivityLifeCircle.getInstance().finishActivity(NfcInfoInputActivity.class.getName());
                } else if (statusWordInt != 0x6984) {
                    IDActivityLifeCircle.getInstance().finishActivity(NfcInfoInputActivity.class.getName());
                }
            }
        }

        @Override
        public void onStart() {
            // The read has begun, so the timeout countdown is stopped. The tag is forgotten so
            // that a later tap waits for a fresh discovery instead of reusing it.
            super.onStart();
            preTag = null;
            nfcReadStatusDialog.setDialogStatus(1);
            clearCountDown();
            startReadTime = System.currentTimeMillis();
        }
    };

    public IdentityAlertOverlay getCommAlertOverlay() {
        // This overlay is the same view as commAlertOverlay (same id), so texts and listeners set
        // by either path overwrite the other. The listener below is attached again on every call.
        if (this.nfcSettingDialog == null) {
            this.nfcSettingDialog = (IdentityAlertOverlay) this.findViewById(R.id.message_box_overlay);
        }
        // Confirm re-enables the start and back controls, which the button handler disabled when
        // it showed this prompt, and then opens the system NFC settings. Cancel ends the flow with
        // the no-permission code.
        this.nfcSettingDialog.setCommAlertOverlayListener(
                new IdentityAlertOverlay.CommAlertOverlayListener() {
                    @Override
                    public void onCancel() {
                        sendResponseAndExit(IdentityConst.CodeConstants.ZCODE_NO_NFC_PERMISSION);
                    }

                    @Override
                    public void onConfirm() {
                        btnStartRead.setEnabled(true);
                        flBack = getFlBack();
                        if (flBack != null) {
                            flBack.setEnabled(true);
                        }
                        try {
                            // Opening the settings screen may fail on devices without that
                            // activity. The exception is only logged and recorded, so the prompt
                            // still closes and the buttons stay enabled.
                            Intent intent = new Intent(Settings.ACTION_NFC_SETTINGS);
                            startActivity(intent);
                        } catch (Exception e) {
                            Log.d(TAG, "nfcSettingsActivity error" + e);
                            RecordService.getInstance().recordException(e);
                        }
                    }
                });
        return this.nfcSettingDialog;
    }

    /**
     * Finds the close control once and caches it. The button handler dereferences flBack directly,
     * relying on onCreate having set it through this method.
     */
    public FrameLayout getFlBack() {
        if (flBack == null) {
            flBack = findViewById(R.id.close_nfc_btn);
        }
        return flBack;
    }

    /**
     * Lazily builds the status dialog with the current countDownTime, so a change to countDownTime
     * after the first call does not reach the dialog.
     */
    public NfcReadStatusDialog getNfcReadStatusDialog() {
        if (nfcReadStatusDialog == null) {
            nfcReadStatusDialog = new NfcReadStatusDialog(this, countDownTime);
        }
        return nfcReadStatusDialog;
    }

    /**
     * Reconfigures the shared overlay as the NFC-off prompt every time it is called, including
     * from onPause and from the delayed recheck. These texts therefore replace any texts left by
     * showMessageBox or onBackPressed.
     */
    public IdentityAlertOverlay getNfcSettingDialog() {
        nfcSettingDialog = getCommAlertOverlay();
        nfcSettingDialog.setTitleText(getResources().getString(BaseResources.string.identity_nfc_is_close));
        nfcSettingDialog.setMessageText(getResources().getString(BaseResources.string.identity_nfc_open_nfc_and_retry));
        nfcSettingDialog.setConfirmText(getResources().getString(BaseResources.string.identity_nfc_sure));
        nfcSettingDialog.setCancelText(getResources().getString(BaseResources.string.identity_nfc_cancel));
        nfcSettingDialog.setButtonType(true);
        // The default texts are set first so that the custom dialog config can override them.
        CustomConfigUtil.applyDialogConfig(nfcSettingDialog, CustomConfigUtil.ocrConfig.getNfcSettingDialogConfig());
        return nfcSettingDialog;
    }

    /**
     * Shows the shared overlay as a generic alert. Each resource id is applied only when it is
     * positive, so passing -1 keeps the text already on the overlay. errCode labels the alert
     * events that are recorded.
     */
    public void showMessageBox(
            int titleId_1,
            int titleId_2,
            int titleId_3,
            int titleId_4,
            final String errCode,
            final MessageBoxCB cb) {
        this.commAlertOverlay = getIdentityAlertOverlay();
        if (commAlertOverlay != null) {
            if (titleId_1 > 0) {
                commAlertOverlay.setTitleText(getString(titleId_1));
            }
            if (titleId_2 > 0) {
                commAlertOverlay.setMessageText(getString(titleId_2));
            }
            // A positive fourth id selects the two-button layout with a cancel text; otherwise the
            // overlay shows a single button. The timeout alert passes -1 here and so offers only
            // the retry button.
            if (titleId_4 > 0) {
                commAlertOverlay.setButtonType(true);
                commAlertOverlay.setCancelText(getString(titleId_4));
            } else {
                commAlertOverlay.setButtonType(false);
            }
            if (titleId_3 > 0) {
                commAlertOverlay.setConfirmText(getString(titleId_3));
            }
            this.commAlertOverlay.setVisibility(View.VISIBLE);
            // Both buttons record a close event after their own button event and then forward to
            // cb when it is given. Neither branch hides the overlay, so hiding it is left to the
            // callback or to later reconfiguration.
            commAlertOverlay.setCommAlertOverlayListener(
                    new IdentityAlertOverlay.CommAlertOverlayListener() {
                        @Override
                        public void onConfirm() {
                            RecordService.recordAlertBtn(errCode);
                            RecordService.recordAlertClose(errCode);
                            if (cb != null) {
                                cb.onOK();
                            }
                        }

                        @Override
                        public void onCancel() {
                            RecordService.recordAlertCancel(errCode);
                            RecordService.recordAlertClose(errCode);
                            if (cb != null) {
                                cb.onCancel();
                            }
                        }
                    });
        }
    }

    /**
     * Routes a status with a message through the lazy getter, so it works even before the button
     * handler has created the dialog.
     */
    public void setDialogStatus(int i, String string) {
        nfcReadStatusDialog = getNfcReadStatusDialog();
        nfcReadStatusDialog.setDialogStatus(i, string);
    }

    private IdentityAlertOverlay getIdentityAlertOverlay() {
        if (commAlertOverlay == null) {
            commAlertOverlay = (IdentityAlertOverlay) this.findViewById(R.id.message_box_overlay);
        }
        return commAlertOverlay;
    }

    /**
     * Replaces the default back behaviour with a confirmation on the shared overlay. The activity
     * is only left from the confirm branch, through sendErrorCode.
     */
    @Override
    public void onBackPressed() {
        this.commAlertOverlay = getIdentityAlertOverlay();
        if (commAlertOverlay != null) {
            commAlertOverlay.setTitleText(getResources().getString(BaseResources.string.identity_ocr_alert_title));
            // The message is cleared so that text left over from an earlier alert on the same
            // overlay is not shown.
            commAlertOverlay.setMessageText("");
            commAlertOverlay.setConfirmText(getResources().getString(BaseResources.string.identity_ocr_alert_ok_text));
            commAlertOverlay.setCancelText(getResources().getString(BaseResources.string.identity_ocr_alert_cancel_text));
            commAlertOverlay.setButtonType(true);
            CustomConfigUtil.applyDialogConfig(commAlertOverlay, CustomConfigUtil.ocrConfig.getNfcReadBackDialogConfig());
            commAlertOverlay.setCommAlertOverlayListener(
                    new IdentityAlertOverlay.CommAlertOverlayListener() {
                        @Override
                        public void onConfirm() {
                            commAlertOverlay.setVisibility(View.INVISIBLE);
                            IDActivityLifeCircle.getInstance().finishActivity(NfcInfoInputActivity.class.getName());
                            sendErrorCode(IdentityConst.CodeConstants.CODE_USER_BACK);
                            // The recorded stay time is measured from onCreate to the moment the
                            // user confirms.
                            RecordService.getInstance().recordEventPage(RecordLevel.LOG_INFO, "NFC_READ" + "_EXIT", "NFC_READ", String.valueOf(System.currentTimeMillis() - onCreateTime),
                                    IdentityConst.CodeConstants.CODE_USER_BACK);
                        }

                        @Override
                        public void onCancel() {
                            commAlertOverlay.setVisibility(View.INVISIBLE);
                        }
                    });
            // Made visible only after the listener is attached, so a tap cannot reach a listener
            // left over from an earlier use of the overlay.
            commAlertOverlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecordService.getInstance().recordEventPage(RecordLevel.LOG_INFO, "NFC_READ" + "_ENTER", "NFC_READ");
        // Taken after the enter event is recorded, so the exit duration in onBackPressed starts
        // here.
        onCreateTime = System.currentTimeMillis();
        setContentView(R.layout.activity_nfc_read);
        setStatusBar(false, true, PlatformResources.color.dtf_dialog_title_color);

        // 获取InsetsController实例, 设置状态栏状态栏
        final InsetsController insetsController = InsetsHelper.getInsetsController(getWindow().getDecorView());
        if (insetsController != null) {
            insetsController.setLightStatusBars(true);
        }

        // A plain string comparison with the brand. Only this exact value turns on DEVICE_SM.
        if (Build.BRAND.equals("samsung")) {
            DEVICE_SM = true;
        }

        // Created on the main thread during onCreate, so every delayed runnable posted to it later
        // runs on the main thread.
        handler = new Handler();
        btnStartRead = (Button) findViewById(R.id.btn_start_read);
        btnStartRead.setBackgroundColor(CustomConfigUtil.ocrConfig.getNfcConfirmBtnBGColor(R.color.identity_color_nfc_main_color));
        btnStartRead.setTextColor(CustomConfigUtil.ocrConfig.getNfcConfirmBtnTextColor(R.color.identity_color_white));
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_hint = (TextView) findViewById(R.id.txt_hint);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        // A custom exit icon replaces the layout's default only when the config supplies one.
        Bitmap customNfcExitIconBitmap = CustomConfigUtil.getCustomNfcExitIconBitmap();
        if (customNfcExitIconBitmap != null) {
            iv_back.setImageBitmap(customNfcExitIconBitmap);
        }
        txt_title.setTextColor(CustomConfigUtil.ocrConfig.getNfcTitleColor(R.color.identity_color_nfc_title_color));
        txt_hint.setTextColor(CustomConfigUtil.ocrConfig.getNfcContentColor(R.color.identity_color_nfc_title_color));
        if (null != btnStartRead) {
            btnStartRead.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each tap begins a new attempt. The timestamp, the disabled button
                            // and the incremented global counter are all set before the NFC
                            // checks, so a tap that only shows the settings prompt still counts
                            // toward retryTime.
                            startListenTime = System.currentTimeMillis();
                            RecordService.getInstance().recordEventBehavior(RecordLevel.LOG_INFO, "PAGER_BEHAVIOR", "nfcReadConfirmBtn", "NFC_READ");
                            btnStartRead.setEnabled(false);
                            NFCConst.REAL_TRY_TIME++;
                            // Calling this reapplies the NFC-off texts. The branches below only
                            // swap the message and decide visibility.
                            nfcSettingDialog = getNfcSettingDialog();
                            if (nfcSettingDialog != null) {
                                // The first check fails when the device has no adapter or NFC is
                                // switched off. The second is a separate reader-mode check, used
                                // when NFC itself is on. In both cases the tap stops here with the
                                // controls disabled until the overlay's confirm re-enables them.
                                if (!nfcCheck()) {
                                    nfcSettingDialog.setMessageText(getResources().getString(BaseResources.string.identity_nfc_open_nfc_and_retry));
                                    nfcSettingDialog.setVisibility(View.VISIBLE);
                                    btnStartRead.setEnabled(false);
                                    flBack.setEnabled(false);
                                    return;
                                } else if (!nfcReadCheck()) {
                                    nfcSettingDialog.setMessageText(getResources().getString(BaseResources.string.identity_nfc_vivo_read_card_not_open));
                                    nfcSettingDialog.setVisibility(View.VISIBLE);
                                    btnStartRead.setEnabled(false);
                                    flBack.setEnabled(false);
                                    return;
                                } else {
                                    // Both checks passed, so any settings prompt that is still
                                    // showing is hidden before the countdown starts.
                                    nfcSettingDialog.setVisibility(View.GONE);
                                }
                            }
                            // A new countdown starts on every tap that passes the checks. If the
                            // earlier countdown was not cleaned up, both can complete.
                            mCountDown =
                                    CountdownUpdater.startCountDown(
                                            countDownTime,
                                            new CountdownUpdater.Callback() {
                                                @Override
                                                public void onCountDownUpdate(int valueSeconds) {
                                                }

                                                // On expiry the UI work is posted to the main
                                                // thread, while the delayed dismissal below is
                                                // scheduled from the callback's own thread through
                                                // the main-thread handler.
                                                @Override
                                                public void onCountdownCompleted() {
                                                    runOnUiThread(
                                                            new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    RecordService.getInstance().recordEvent(
                                                                            RecordLevel.LOG_INFO,
                                                                            "WaitTimeOut",
                                                                            "cost",
                                                                            String.valueOf(System.currentTimeMillis() - startListenTime));
                                                                    // A retry alert is offered only while attempts
                                                                    // remain. For example, with retryTime 5 it appears
                                                                    // after the 4th tap but not after the 5th.
                                                                    if (NFCConst.REAL_TRY_TIME
                                                                            < retryTime) {
                                                                        showMessageBox(
                                                                                BaseResources.string
                                                                                        .identity_message_box_title_operation_time_out,
                                                                                BaseResources.string
                                                                                        .identity_message_box_message_retry_face_scan,
                                                                                BaseResources.string
                                                                                        .identity_message_box_btn_retry_ok,
                                                                                -1,
                                                                                "CODE_OVER_TIME",
                                                                                new MessageBoxCB() {
                                                                                    @Override
                                                                                    public void onOK() {
                                                                                        RecordService.getInstance()
                                                                                                .recordEvent(
                                                                                                        RecordLevel.LOG_INFO,
                                                                                                        "NFC",
                                                                                                        "status",
                                                                                                        "time out, user retry:"
                                                                                                                + NFCConst.REAL_TRY_TIME);
                                                                                        // The old countdown is cleaned up before the
                                                                                        // simulated tap, because performClick runs the whole
                                                                                        // start handler again, including another counter
                                                                                        // increment.
                                                                                        clearCountDown();
                                                                                        btnStartRead.performClick();
                                                                                    }

                                                                                    @Override
                                                                                    public void onCancel() {
                                                                                        RecordService.getInstance()
                                                                                                .recordEvent(
                                                                                                        RecordLevel.LOG_INFO,
                                                                                                        "faceScan",
                                                                                                        "status",
                                                                                                        "time out, user back");
                                                                                    }
                                                                                });
                                                                    }
                                                                    // The dialog message depends on the same counter.
                                                                    // Once the limit is reached it shows the exit text,
                                                                    // and outOfTimeCheck, run from the delayed
                                                                    // dismissal, then ends the flow.
                                                                    setDialogStatus(
                                                                            4,
                                                                            getResources()
                                                                                    .getString(NFCConst.REAL_TRY_TIME >= retryTime ? BaseResources.string.identity_nfc_read_time_out_exit : BaseResources.string.identity_nfc_read_time_out));
                                                                }
                                                            });
                                                    // Dismisses the dialog 3000 ms later and runs
                                                    // outOfTimeCheck, but only if the dialog is still
                                                    // showing by then.
                                                    dismissDialog(false);
                                                }
                                            });
                            nfcReadStatusDialog = getNfcReadStatusDialog();
                            if (nfcReadStatusDialog != null) {
                                // The button is enabled again here, after the dialog is shown on
                                // top of it, and the countdown is already running.
                                btnStartRead.setEnabled(true);
                                nfcReadStatusDialog.setOnDismissListener(
                                        new Dialog.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface arg0) {
                                            }
                                        });
                                // show must come before the status is set. Also, the reader
                                // callback reads only while this dialog is showing.
                                nfcReadStatusDialog.show();
                                nfcReadStatusDialog.setDialogStatus(0);
                            }
                            // A tag found during an earlier attempt, whose read never started, is
                            // read at once. Otherwise reader mode is switched on and the read
                            // waits for a discovery.
                            if (preTag != null) {
                                readCard(preTag);
                            } else {
                                enableReadModel();
                            }
                        }
                    });
        }

        // Extras are read after the click listener is set up. A tap can only arrive once onCreate
        // has returned, so the fields are filled by then.
        Intent intent = getIntent();
        passportNum = intent.getStringExtra("intent_param_key_passportnum");
        birth = intent.getStringExtra("intent_param_key_birthday");
        validity = intent.getStringExtra("intent_param_key_validity");

        // Only whether each extra is present is recorded, never its value.
        RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "NfcReadActivity", "Param", "passportNum:" + (passportNum != null) + " birth:" + (birth != null) + " validity:" + (validity != null));
        try {
            // A value that is not valid yyMMdd is converted to the MRZ date form. If the
            // conversion throws, the exception is recorded and the field keeps whatever value it
            // had at that point.
            if (!MiscUtil.isValidDate(birth, "yyMMdd")) {
                birth = MiscUtil.convertToMrzDate(birth);
            }

            if (!MiscUtil.isValidDate(validity, "yyMMdd")) {
                validity = MiscUtil.convertToMrzDate(validity);
            }
        } catch (Exception e) {
            RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR, "NfcReadActivity", "Param", "birth:" + (birth != null) + " validity:" + (validity != null));
            RecordService.getInstance().recordException(e);
        }

        // The close control runs the same confirmation as the system back key.
        flBack = getFlBack();
        if (flBack != null) {
            flBack.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RecordService.getInstance().recordEventBehavior(RecordLevel.LOG_INFO, "PAGER_BEHAVIOR", "exitVerifyBtn", "NFC_READ");
                            onBackPressed();
                        }
                    });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen closes the status dialog and switches reader mode off. A countdown
        // that is still running is not stopped here.
        if (nfcReadStatusDialog != null) {
            nfcReadStatusDialog.dismiss();
        }
        // Hides the overlay, but through getNfcSettingDialog, so its texts and listener are set to
        // the NFC-off prompt first.
        getNfcSettingDialog().setVisibility(View.GONE);
        disableReaderMode();
    }

    /**
     * Stops the countdown and drops every pending runnable on the handler, so the delayed
     * dismissal, navigation and recheck cannot run after the activity is gone.
     */
    @Override
    public void onDestroy() {
        clearCountDown();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.removeMessages(0);
        }
        super.onDestroy();
    }

    /**
     * Intents that reach an existing instance are ignored. Tags arrive only through the
     * reader-mode callback.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void disableReaderMode() {
        IdentityNFCManager.disableReaderMode(this, mNfcAdapter);
    }

    /**
     * Returns false both when the device has no NFC adapter and when NFC is switched off, so the
     * button handler shows the same prompt in both cases.
     */
    public boolean nfcCheck() {
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (nfcAdapter == null || !nfcAdapter.isEnabled()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Second gate in the button handler, checked only after nfcCheck passes. Its result comes from
     * the VIVO class's static check.
     */
    public boolean nfcReadCheck() {
        return VIVO.isReaderModeEnabled();
    }

    /**
     * Arms reader mode for one attempt and schedules a recheck 1000 ms later. If NFC was switched
     * off in that short time, the settings prompt is shown.
     */
    private void enableReadModel() {
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(NfcReadActivity.this);
                        // A null adapter does not trigger the prompt here, because nfcCheck has
                        // already handled the no-adapter case before this runs.
                        if (nfcAdapter != null && !nfcAdapter.isEnabled()) {
                            getNfcSettingDialog().setVisibility(View.VISIBLE);
                        }
                    }
                },
                1000);
        mNfcAdapter =
                IdentityNFCManager.enableReaderMode(
                        this,
                        new NfcAdapter.ReaderCallback() {
                            @Override
                            public void onTagDiscovered(final Tag tag) {

                                // Every discovered tag is cached. It is read at once only while
                                // the status dialog is showing; otherwise it waits for the next
                                // tap.
                                preTag = tag;
                                if (nfcReadStatusDialog != null && nfcReadStatusDialog.isShowing()) {
                                    readCard(tag);
                                }
                            }
                        });
    }

    /**
     * Starts the chip read with the document number and the two normalised dates. Progress and
     * outcome arrive through mResultListener.
     */
    private void readCard(Tag tag) {
        RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "NfcReadCard", "status", "start");
        IdentityNFCManager.reaTravel(this, tag, passportNum, birth, validity, mResultListener);
    }

    /**
     * Safe to call before any countdown exists. It only cleans up the latest one that was started.
     */
    public void clearCountDown() {
        if (mCountDown != null) {
            mCountDown.cleanup();
        }
    }

    private void dismissDialog(boolean isSuccess) {
        dismissDialog(isSuccess, -1);
    }

    /**
     * Success closes the dialog after 2000 ms and failure after 3000 ms. The retry-limit check
     * runs only on failure, and only if the dialog was still showing when the delay ended.
     */
    private void dismissDialog(boolean isSuccess, int closeCode) {
        long delay = isSuccess ? 2000 : 3000;
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (nfcReadStatusDialog != null && nfcReadStatusDialog.isShowing()) {
                            nfcReadStatusDialog.dismiss();
                            if (!isSuccess) {
                                outOfTimeCheck();
                            }
                        }
                    }
                },
                delay);
    }

    /**
     * Called after a failed or timed-out attempt. It always re-enables the start button, and ends
     * the flow with the timeout code once the attempt counter has reached retryTime.
     */
    public void outOfTimeCheck() {
        btnStartRead.setEnabled(true);
        if (NFCConst.REAL_TRY_TIME >= retryTime) {
            RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "NFC_READ", "error", "MaximumRetryLimit");
            sendResponseAndExit(IdentityConst.CodeConstants.CODE_OUT_TIME);
        }
    }

    /**
     * Public entry for cancelling an attempt. The countdown is stopped first so that it cannot
     * also fire its timeout handling.
     */
    public void readCancel() {
        clearCountDown();
        outOfTimeCheck();
        RecordService.getInstance()
                .recordEvent(
                        RecordLevel.LOG_INFO,
                        "nfcReadCancel",
                        "cost",
                        String.valueOf(System.currentTimeMillis() - startListenTime));
    }

    /**
     * Marks the activity result as OK even for error codes, then reports the code to the identity
     * center and closes the screen.
     */
    public void sendResponseAndExit(String code) {
        setResult(Activity.RESULT_OK);
        sendErrorCode(code);
        finish();
    }

    /**
     * Reports the exit code to the identity center and finishes. The back-confirm path uses this
     * directly, without setting an activity result.
     */
    private void sendErrorCode(String code) {
        IdentityCenter.getInstance().exitFlowVerify(code);
        finish();
    }

    /**
     * Maps a successful read into the same result structure the OCR flow uses, stores it with the
     * scaled face image, and navigates 500 ms later. When the document or its person details are
     * missing, only an error is recorded and the screen stays open.
     */
    private void setResultToView(EDocument eDocument) {
        if (eDocument != null && eDocument.getPersonDetails() != null) {
            Bitmap faceBitmap = ImageUtil.scaleImage(eDocument.getPersonDetails().getFaceImage());
            String result = "";
            // The text built here is not written to any log.
            result = ErrorFormatter.appendLabel(result, "NAME: ").append(eDocument.getPersonDetails().getName()).append("\n").toString();
            result = ErrorFormatter.appendLabel(result, "SURNAME: ").append(eDocument.getPersonDetails().getSurname()).append("\n").toString();
            result = ErrorFormatter.appendLabel(result, "PERSONAL NUMBER: ").append(eDocument.getPersonDetails().getPersonalNumber()).append("\n").toString();
            result = ErrorFormatter.appendLabel(result, "GENDER: ").append(eDocument.getPersonDetails().getGender()).append("\n").toString();
            result = ErrorFormatter.appendLabel(result, "BIRTH DATE: ").append(eDocument.getPersonDetails().getBirthDate()).append("\n").toString();
            result = ErrorFormatter.appendLabel(result, "EXPIRY DATE: ").append(eDocument.getPersonDetails().getExpiryDate()).append("\n").toString();
            result = ErrorFormatter.appendLabel(result, "SERIAL NUMBER: ").append(eDocument.getPersonDetails().getSerialNumber()).append("\n").toString();
            result = ErrorFormatter.appendLabel(result, "NATIONALITY: ").append(eDocument.getPersonDetails().getNationality()).append("\n").toString();
            result = ErrorFormatter.appendLabel(result, "DOC TYPE: ").append(eDocument.getDocType().name()).append("\n").toString();
            result = ErrorFormatter.appendLabel(result, "ISSUER AUTHORITY: ").append(eDocument.getPersonDetails().getIssuerAuthority()).append("\n").toString();
            Log.d(TAG, "result ready");

            // Name fields map directly. The passport number comes from the serial number, and the
            // country code comes from the issuer authority.
            IDCardOcrResult.OcrResult ocrResult = new IDCardOcrResult.OcrResult();
            ocrResult.surname = eDocument.getPersonDetails().getSurname();
            ocrResult.givenname = eDocument.getPersonDetails().getName();
            ocrResult.passportNo = eDocument.getPersonDetails().getSerialNumber();
            ocrResult.nationality = eDocument.getPersonDetails().getNationality();
            // Any gender value not starting with "M", including an empty one, is stored as "F".
            if (eDocument.getPersonDetails().getGender().startsWith("M")) {
                ocrResult.sex = "M";
            } else {
                ocrResult.sex = "F";
            }

            String birthDate = eDocument.getPersonDetails().getBirthDate();
            String expiryDate = eDocument.getPersonDetails().getExpiryDate();
            // Dates are converted from yyyy-MM-dd to dd-MM-yyyy by formatData.
            ocrResult.birthDate = formatData(birthDate);
            ocrResult.countryCode = eDocument.getPersonDetails().getIssuerAuthority();
            ocrResult.expiryDate = formatData(expiryDate);
            IdentityOcrInfo identityOcrInfo = new IdentityOcrInfo();
            IDCardOcrResult idCardOcrResult = new IDCardOcrResult();
            idCardOcrResult.ocrResult = ocrResult;
            identityOcrInfo.ocrResult = idCardOcrResult;
            // Stored on the shared singleton, which is how the next page reaches this result.
            IdentityCenter.getInstance().setOcrIdCardFront(identityOcrInfo);
            IdentityCenter.getInstance().setOcrIdCardFrontRoiBitmap(faceBitmap);

            // Navigation is delayed so that the success state of the status dialog is visible for
            // 500 ms first.
            handler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            navigatePage();
                        }
                    },
                    500);
        } else {
            RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR, "NFC_READ", "eDocument", "eDocument is null");
        }
    }

    /**
     * Reformats a yyyy-MM-dd date as dd-MM-yyyy; for example, "1990-04-15" becomes "15-04-1990".
     * It returns an empty string both for null input and when parsing fails, and a parse failure
     * is recorded as an exception.
     */
    private String formatData(String data) {
        if (null == data) {
            return "";
        }
        String outData = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            Date date = sdf.parse(data);
            outData = sdf2.format(date);
            Log.i(TAG, "date converted");
        } catch (Exception e) {
            RecordService.getInstance().recordException(e);
        }
        return outData;
    }

    /**
     * Starts the next step through reflection, so this module needs no compile-time dependency on
     * the OCR entry class. Any failure, such as the class or a method being absent, is only
     * recorded.
     */
    public void navigatePage() {
        try {
            Class<?> cls = this.getClassLoader().loadClass("com.alrodor.identity.ocr.IdentityOcrApi");
            Method getInstance = cls.getDeclaredMethod("getInstance");
            Object object = getInstance.invoke(null);
            // The method is looked up with the exact signature (Context, boolean), and called on
            // the singleton with this activity and false.
            Method startAction = cls.getDeclaredMethod("startPassport", Context.class, boolean.class);
            startAction.invoke(object, NfcReadActivity.this, false);
        } catch (Exception e) {
            RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR, "navigatePage", "status", "catchException", "exception", e.toString());
        } finally {
            // The screen closes whether or not the next page was started.
            finish();
        }
    }

    /**
     * Turns a smart-card status word into a toast message. The labels follow the ISO 7816-4
     * status-word groups. Two cases use localised app strings instead of fixed English text.
     */
    private String statusWordToString(short statusWord) {
        switch (statusWord) {
            // Both constants above 0x7FFF need the (short) cast so that they match the
            // sign-extended short value.
            case (short) 0x9000:
                return "NO ERROR";
            case (short) 0xffff:
                return NfcReadActivity.this.getString(BaseResources.string.identity_nfc_do_not_move_and_retry);
            case 0x6282:
                return "END OF FILE";
            case 0x6287:
                return "LESS DATA RESPONDED THAN REQUESTED";
            case 0x6700:
                return "WRONG LENGTH";
            case 0x6881:
                return "LOGICAL CHANNEL NOT SUPPORTED";
            case 0x6882:
                return "SECURE MESSAGING NOT SUPPORTED";
            case 0x6883:
                return "LAST COMMAND EXPECTED";
            case 0x6982:
                return "SECURITY STATUS NOT SATISFIED";
            case 0x6983:
                return "FILE INVALID";
            case 0x6984:
                return NfcReadActivity.this.getString(BaseResources.string.identity_nfc_error_info);
            case 0x6985:
                return "CONDITIONS NOT SATISFIED";
            case 0x6986:
                return "COMMAND NOT ALLOWED";
            case 0x6987:
                return "EXPECTED SM DATA OBJECTS MISSING";
            case 0x6988:
                return "SM DATA OBJECTS INCORRECT";
            case 0x6999:
                return "APPLET SELECT FAILED";
            case 0x69C1:
                return "KEY USAGE ERROR";
            case 0x6A80:
                return "WRONG DATA or FILEHEADER INCONSISTENT";
            case 0x6A81:
                return "FUNC NOT SUPPORTED";
            case 0x6A82:
                return "FILE NOT FOUND";
            case 0x6A83:
                return "RECORD NOT FOUND";
            case 0x6A84:
                return "OUT OF MEMORY or FILE FULL";
            case 0x6A86:
                return "INCORRECT P1P2";
            case 0x6A88:
                return "KEY NOT FOUND";
            case 0x6B00:
                return "WRONG P1P2";
            case 0x6D00:
                return "INS NOT SUPPORTED";
            case 0x6E00:
                return "CLA NOT SUPPORTED";
            case 0x6F00:
                return "UNKNOWN";
            case 0x6FFF:
                return "CARD TERMINATED";
            default:
                // Ranges whose low bits carry a number are decoded from the low bits. For example,
                // 0x6105 gives "BYTES REMAINING 5" and 0x6C20 gives "CORRECT LENGTH 32".
                if ((statusWord & 0xff00) == 0x6100) {
                    return "BYTES REMAINING " + Integer.toString(statusWord & 0xff);
                }
                if ((statusWord & 0xff00) == 0x6C00) {
                    return "CORRECT LENGTH " + Integer.toString(statusWord & 0xff);
                }
                // Only the low 4 bits carry the count here; for example, 0x63C2 gives "NON
                // VOLATILE MEMORY CHANGED COUNT 2".
                if ((statusWord & 0xfff0) == 0x63C0) {
                    return "NON VOLATILE MEMORY CHANGED COUNT " + Integer.toString(statusWord & 0xf);
                }
                // Any word not matched above, including negative values other than the two cast
                // cases, falls through to this text.
                return "Unknown";
        }
    }
}
