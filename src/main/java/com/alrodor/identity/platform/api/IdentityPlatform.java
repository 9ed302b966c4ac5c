package com.alrodor.identity.platform.api;

import android.content.Context;

import com.alrodor.identity.platform.IdentityConfig;
import com.alrodor.identity.platform.monitor.MonitorManager;

/**
 * Entry of the identity SDK: the host starts it once with its context, which also starts the
 * SDK's lifecycle and crash monitoring.
 */
public class IdentityPlatform {
    private static final IdentityPlatform sInstance = new IdentityPlatform();

    private Context ctx;

    public static IdentityPlatform getInstance() {
        return sInstance;
    }

    private IdentityPlatform() {
    }

    public void init(Context context) {
        if (context == null) {
            return;
        }
        ctx = context.getApplicationContext();
        IdentityConfig.getInstance().setContext(ctx);
        MonitorManager.init(ctx);
    }

    /**
     * Stops the lifecycle and crash monitoring that init started.
     */
    public void release() {
        MonitorManager.release();
    }

    /**
     * The host's context once init ran, else the SDK's tracked one (null before any).
     */
    public Context getCtx() {
        return ctx != null ? ctx : IdentityConfig.getInstance().getContext();
    }
}
