/*
 * Runs one of two jobs on a task thread, picked by type. Type 0 treats value as a ShareCore and
 * starts its policy check with a DelegatingCallbacks that wraps this task. Any other type treats
 * value as a PrivacyCallback and asks the SDK manager for the privacy state.
 */
package app.bridge;

import com.mob.commons.ForbThrowable;
import com.mob.commons.dialog.PolicyThrowable;

import privacy.PrivacyCallback;
import task.TaskBase;

public final class DispatchTask extends TaskBase implements CallbackTarget {
    // 0：检查隐私，其他：查询隐私状态
    public final int type;
    public final Object value;
    // Type 0 waits here for the policy answer.
    public final WaitableResult result = new WaitableResult();

    public DispatchTask(int type, Object value) {
        this.type = type;
        this.value = value;
    }

    /**
     * Returns the WaitableResult object itself, not a value taken from it.
     */
    @Override
    public final Object getResult() {
        return result;
    }

    @Override
    public final void run() throws ForbThrowable, PolicyThrowable {
        switch (type) {
            // value must be a ShareCore here, or the cast throws ClassCastException.
            case 0: {
                ((ShareCore) value).checkPolicy(new DelegatingCallbacks(this));
            }
            break;
            // value must be a PrivacyCallback; SdkVersion.init runs first so that manager is read
            // after initialization.
            default: {
                PrivacyCallback callback = (PrivacyCallback) value;
                SdkVersion.init();
                SdkManager sdkManager = SdkVersion.manager;
                // With no manager after init, the callback still gets an answer, Boolean.FALSE, so
                // it is answered on both paths.
                if (sdkManager != null) {
                    sdkManager.queryPrivacy(callback);
                } else {
                    callback.onCallback(Boolean.FALSE);
                }
            }
            break;
        }
    }
}
