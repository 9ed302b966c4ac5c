/*
 * Presents an OCR document-scan screen: it sits between a scan fragment and its host activity, and
 * is built with both, which must be non-null. Most lifecycle and callback methods here do nothing.
 * The countdown callbacks pass pause, resume and cleanup on to the shared mCountDown when one is
 * set. confirmSuccess first reports the page to IdentityCenter, then finishes through mainHandler.
 * Counters and limits for pages, camera captures and network requests live in fields, and
 * onRequestCountOverLimit reads two of them.
 */
package com.alrodor.identity.ocr.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.alrodor.identity.base.api.IDTFragment;
import com.alrodor.identity.base.ui.IPresenter;
import com.alrodor.identity.platform.IdentityCenter;
import com.alrodor.identity.platform.utils.CountdownUpdater;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OCRScanPresenter implements IOcrFragment.IDTCallBack, IPresenter {
    private final Activity activity;
    private final IScanOcrFragment fragment;
    /**
     * May be null, so every countdown callback checks it before calling into it.
     */
    protected CountdownUpdater mCountDown;
    private int pageNo = 1;
    private int scanTimeOut = 20;
    private int currentDocIndex = 0;
    private int cameraTakeMaxCount = 10;
    private int cameraTakeCount = 0;
    private int networkRequestCount = 0;
    private int networkRetryMaxCount = 3;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the presenter, so that
     * thread needs a Looper.
     */
    protected Handler mainHandler = new Handler();

    /**
     * A copy-on-write list lets readers iterate while entries are added or removed, at the cost of
     * copying on each write.
     */
    protected List<IOcrFragment.OcrInputContent> docContents = new CopyOnWriteArrayList<IOcrFragment.OcrInputContent>();
    /**
     * Returned as-is by getFeedBackImage, so callers get this same list, not a snapshot.
     */
    protected List<byte[]> feedbackImageList = new ArrayList<byte[]>();

    public OCRScanPresenter(Activity activity, IScanOcrFragment fragment) {
        // Rejecting nulls here lets finishActivity use both fields without checks.
        if (activity == null || fragment == null) {
            throw new RuntimeException("NULL Params");
        }
        this.activity = activity;
        this.fragment = fragment;
        initConfig();
    }

    private void initConfig() {

    }

    @Override
    public void onViewAttach(IDTFragment viewFragment, Activity hostActivity) {

    }

    @Override
    public void onCreate(IDTFragment viewFragment, Activity hostActivity) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public boolean isViewActive() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    private void finishActivity() {

        // Both steps run together on the handler's thread, and the preview is removed before the
        // activity is finished.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                fragment.onPreviewRemove();
                activity.finish();
            }
        });
    }

    public void confirmSuccess(String pageName) {
        // The flow exit is reported before the finish is posted, so it happens before the activity
        // closes.
        IdentityCenter.getInstance().exitFlowVerify(pageName);
        finishActivity();
    }

    @Override
    public void sendResponse(String responseJson) {

    }


    /**
     * 返回反馈图片列表
     */
    @Override
    public List<byte[]> getFeedBackImage() {

        return feedbackImageList;
    }

    @Override
    public void onReTakeClick() {

    }

    @Override
    public boolean onDocContentGet(IOcrFragment.OcrInputContent docContent) {
        return false;
    }

    @Override
    public void onDocConfirm() {

    }

    @Override
    public void onClose() {
        // Closing only pauses the countdown; it does not call cleanup, which onCountDownClear
        // does.
        if (mCountDown != null) {
            mCountDown.pause();
        }
    }

    /**
     * 清理倒计时
     */
    @Override
    public void onCountDownClear() {
        if (mCountDown != null) {
            mCountDown.cleanup();
        }
    }

    @Override
    public void onCountDownPause() {
        if (mCountDown != null) {
            mCountDown.pause();
        }
    }

    @Override
    public void onCountDownResume() {
        if (mCountDown != null) {
            mCountDown.resume();
        }
    }

    @Override
    public boolean onRequestCountOverLimit() {
        // The limit is the retry count plus one for the first request: with networkRetryMaxCount
        // 3, counts 0 to 3 return false and 4 or more return true.
        if (networkRequestCount >= networkRetryMaxCount + 1) {
            return true;
        }
        return false;
    }


}
