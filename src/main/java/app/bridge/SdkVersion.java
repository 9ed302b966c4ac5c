package app.bridge;

import com.mob.MobSDK;
import com.mob.commons.ForbThrowable;

/** The SDK's version code and its start: init() makes the manager once MobSDK has a context. */
public final class SdkVersion {
    public static final int version = 31036;
    public static volatile SdkManager manager;

    public static synchronized void init() throws ForbThrowable {
        if (MobSDK.isForb()) {
            throw new ForbThrowable();
        }
        if (manager == null && MobSDK.getContext() != null) {
            manager = new SdkManager();
        }
    }
}
