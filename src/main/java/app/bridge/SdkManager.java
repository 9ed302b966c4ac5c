package app.bridge;

import com.mob.MobSDK;
import com.mob.tools.utils.SharePrefrenceHelper;

import privacy.PrivacyCallback;

import storage.DataHolder;

/** Usage events and the privacy-grant query. */
public final class SdkManager {
    /** Counts the event in the platform's store ("demo_event_" + type) and logs it. */
    public static void logDemoEvent(ShareCore core, int type) {
        SharePrefrenceHelper helper = (SharePrefrenceHelper) ((DataHolder) core.config.store).value;
        String key = "demo_event_" + type;
        helper.putInt(key, helper.getInt(key) + 1);
        SdkUtils.logInfoFormat("ShareSDK demo event %d", type);
    }

    /** True only once the user has granted the privacy policy. */
    public void queryPrivacy(PrivacyCallback callback) {
        callback.onCallback(MobSDK.isAuth() == 1);
    }
}
