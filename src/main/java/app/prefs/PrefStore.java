/*
 * Lazily creates one shared PrefStore that wraps a preference helper opened on the "sharesdk"
 * store. Every later call returns that same instance, and the helper is exposed as a plain Object.
 */
package app.prefs;

import com.mob.MobSDK;
import com.mob.tools.utils.SharePrefrenceHelper;

/** The share SDK's own preferences ("sharesdk"), opened once. */
public final class PrefStore {
    private static PrefStore instance;
    public final Object helper;

    private PrefStore(SharePrefrenceHelper helper) {
        this.helper = helper;
    }

    /**
     * Synchronized so that two threads calling for the first time cannot each build and open their
     * own helper. The context is taken from the SDK at that first call.
     */
    public static synchronized PrefStore getInstance() {
        if (instance == null) {
            SharePrefrenceHelper helper = new SharePrefrenceHelper(MobSDK.getContext());
            helper.open("sharesdk", 1);
            instance = new PrefStore(helper);
        }
        return instance;
    }
}
