/*
 * Task that logs a demo event for a ShareCore and type once SdkVersion is initialized. The manager
 * only gates the static logDemoEvent call. Every Throwable from init or logging is caught and
 * written to the debug log, so run never throws.
 */
package app.bridge;

import task.TaskBase;

/**
 * ShareSDK的logDemoEvent日志
 */
public final class LogEventTask extends TaskBase {
    public final int type;
    public final ShareCore core;

    public LogEventTask(ShareCore shareCore, int type) {
        this.type = type;
        this.core = shareCore;
    }

    @Override
    public final void run() {
        try {
            SdkVersion.init();
            SdkManager sdkManager = SdkVersion.manager;
            if (sdkManager != null) {
                SdkManager.logDemoEvent(core, type);
            }
        } catch (Throwable e) {
            SdkUtils.getInstance().logDebugWithThrowable("ShareSDK logDemoEvent catch ", e, new Object[0]);
        }

    }
}
