package task;

import app.bridge.SdkVersion;

/** Starts the SDK before an authorization. */
public final class PreAuthorizeTask extends TaskBase {
    @Override
    public void run() throws Throwable {
        SdkVersion.init();
    }
}
