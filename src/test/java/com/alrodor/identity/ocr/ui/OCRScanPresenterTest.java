/*
 * Tests OCRScanPresenter's countdown controls and its closing step. The fragment is a dynamic
 * proxy that logs each method called on it, and the verify callback logs exits into the same list,
 * so fragment calls and exit codes can be checked in one order. The test builds the countdown
 * itself and puts it in the presenter's mCountDown field.
 */
package com.alrodor.identity.ocr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alrodor.identity.platform.IdentityCenter;
import com.alrodor.identity.platform.network.IdentityOcrVerifyCallback;
import com.alrodor.identity.platform.utils.CountdownUpdater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OCRScanPresenterTest {

    @Test
    public void scanControlDrivesCountdownAndClosesTheStep() {
        final List<String> calls = new ArrayList<>();
        IScanOcrFragment fragment = (IScanOcrFragment) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IScanOcrFragment.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    // Methods with a primitive boolean return need false, because a proxy
                    // returning null for a primitive return type throws.
                    return method.getReturnType() == boolean.class ? false : null;
                });
        IdentityCenter.getInstance().setVerifyCallback(new IdentityOcrVerifyCallback() {
            public void onSuccess() { }
            public void onError(String code, String msg) { calls.add("exit:" + code); }
            public void onServerError(String statusCode, String msg) { }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OCRScanPresenter presenter = new OCRScanPresenter(activity, fragment);
        IOcrFragment.IDTCallBack control = presenter;
        // no countdown yet: close, pause, resume and clear do nothing
        control.onClose();
        control.onCountDownPause();
        control.onCountDownResume();
        control.onCountDownClear();

        final List<Integer> ticks = new ArrayList<>();
        // Starting reports 20, and the pause and resume pair then adds 19, as the list check
        // shows.
        presenter.mCountDown = CountdownUpdater.startCountDown(20, new CountdownUpdater.Callback() {
            public void onCountDownUpdate(int seconds) { ticks.add(seconds); }
            public void onCountdownCompleted() { }
        });
        control.onCountDownPause();
        control.onCountDownResume();
        assertEquals(List.of(20, 19), ticks);
        // After onClose and onCountDownClear a resume adds no tick, so the countdown stays
        // stopped.
        control.onClose();
        control.onCountDownClear();
        control.onCountDownResume();
        assertEquals(2, ticks.size());

        // confirmSuccess reports the given code through onError, then removes the preview and
        // finishes the activity once the looper runs.
        presenter.confirmSuccess("OCR_SCAN");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("exit:OCR_SCAN", "onPreviewRemove"), calls);
        assertTrue(activity.isFinishing());
    }
}
