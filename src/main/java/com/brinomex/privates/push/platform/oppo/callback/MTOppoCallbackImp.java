/*
 * Receives the OPPO push SDK's result callbacks and forwards them to MTOppoBusiness. A successful
 * registration with a non-empty ID becomes a token report. A nonzero error code, an empty ID or an
 * onError call becomes a node report with codes 3004 and 3900. Every forwarded call passes 2 as
 * the from argument, and the unregister, status and push-time callbacks do nothing.
 */
package com.brinomex.privates.push.platform.oppo.callback;

import oppopush.CallBackResultService;

import android.content.Context;
import android.text.TextUtils;

import com.brinomex.privates.common.log.MTCommonLog;
import com.brinomex.privates.push.platform.oppo.business.MTOppoBusiness;

public class MTOppoCallbackImp implements CallBackResultService {
    private static final String TAG = "MTOppoCallbackImp";

    private final Context context;

    public MTOppoCallbackImp(Context context) {
        this.context = context;
    }

    @Override
    public void onRegister(int errorCode, String registerID, String regunVersion, String pkgVersion) {
        // A nonzero errorCode is passed on as mCode so the failure reason reaches the report; the
        // empty-ID case below sends 0 instead, because the SDK itself reported success.
        if (errorCode != 0) {
            MTOppoBusiness.getInstance().onNode(context, 3004, errorCode, 3900, 2);
            return;
        }
        if (TextUtils.isEmpty(registerID)) {
            MTCommonLog.d(TAG, "onTokenFailed:onRegister token is empty");
            MTOppoBusiness.getInstance().onNode(context, 3004, 0, 3900, 2);
            return;
        }
        MTCommonLog.d(TAG, "onTokenSuccess:onRegister token is " + registerID);
        MTOppoBusiness.getInstance().onToken(context, registerID, 2);
    }

    @Override
    public void onUnRegister(int errorCode, String regunVersion, String pkgVersion) {
    }

    @Override
    public void onGetPushStatus(int errorCode, int status) {
    }

    @Override
    public void onGetNotificationStatus(int errorCode, int status) {
    }

    @Override
    public void onError(int errorCode, String message, String regunVersion, String pkgVersion) {
        MTOppoBusiness.getInstance().onNode(context, 3004, errorCode, 3900, 2);
    }

    @Override
    public void onSetPushTime(int requestCode, String context) {
    }
}
