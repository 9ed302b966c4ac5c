package app.bridge;

import com.mob.tools.utils.SharePrefrenceHelper;

import storage.DataHolder;

/** A platform's settings: its owner, its token store, its error parser, and the signed-in user read by load(). */
public final class PlatformConfig {
    public ShareCore owner;
    public Object store;
    public Object errorParser;
    public String userId;

    public void load() {
        userId = ((SharePrefrenceHelper) ((DataHolder) store).value).getString("userID");
    }
}
