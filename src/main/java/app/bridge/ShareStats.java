package app.bridge;

import com.mob.tools.utils.SharePrefrenceHelper;

import storage.DataHolder;

/** Counts each action of a platform in its store ("stat_" + action). */
public final class ShareStats {
    public static void record(ShareCore platform, int action) {
        SharePrefrenceHelper helper = (SharePrefrenceHelper) ((DataHolder) platform.config.store).value;
        String key = "stat_" + action;
        helper.putInt(key, helper.getInt(key) + 1);
    }

    /** Counts an action: in the platform's store, or with no platform in the share SDK's own. */
    public static void report(Object platform, int action) {
        if (platform != null) {
            record((ShareCore) platform, action);
            return;
        }
        SharePrefrenceHelper helper = (SharePrefrenceHelper) app.prefs.PrefStore.getInstance().helper;
        String key = "stat_" + action;
        helper.putInt(key, helper.getInt(key) + 1);
    }
}
