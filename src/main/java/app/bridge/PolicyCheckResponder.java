/*
 * Turns a response into a true/false answer on the callback. It answers true when getPInfoForce()
 * is non-null, and otherwise answers whether a PushSender instance exists. Any Throwable along the
 * way is logged and answered with false.
 */
package app.bridge;

import androidx.fragment.app.I0_2;

import com.mob.tools.utils.DH;

public final class PolicyCheckResponder implements DH.DHResponder {
    public final ResultCallback callback;

    public PolicyCheckResponder(ShareCore shareCore, ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResponse(DH.DHResponse res) {
        try {
            if (res.getPInfoForce() == null) {
                callback.onCallback(push.PushSender.getInstance() != null);
            } else {
                callback.onCallback(true);
            }
        } catch (Throwable e) {
            SdkUtils.getInstance().logDebugFormat(I0_2.l("isClientValid", e), new Object[0]);
            callback.onCallback(false);
        }
    }
}
