package com.alrodor.identity.platform;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import compat.InsetsController;
import compat.InsetsHelper;

/**
 * Base of the verification screens: registers each screen with IDActivityLifeCircle, so the flow
 * can find and close its screens, and styles the status bar.
 */
public class IntlFaceBaseActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IDActivityLifeCircle.getInstance().onActivityCreated(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        IDActivityLifeCircle.getInstance().onActivityResumed(this);
    }

    @Override
    public void finish() {
        IDActivityLifeCircle.getInstance().onActivityFinish(this);
        super.finish();
    }

    @Override
    public void onDestroy() {
        IDActivityLifeCircle.getInstance().onActivityFinish(this);
        super.onDestroy();
    }

    /**
     * @param translucent content is drawn under a translucent status bar
     * @param lightBar    dark status bar icons, for a light colour
     * @param colorRes    the status bar colour
     */
    public void setStatusBar(boolean translucent, boolean lightBar, int colorRes) {
        Window window = getWindow();
        if (translucent) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(colorRes));
        }
        InsetsController controller = InsetsHelper.getInsetsController(window.getDecorView());
        if (controller != null) {
            controller.setLightStatusBars(lightBar);
        }
    }
}
