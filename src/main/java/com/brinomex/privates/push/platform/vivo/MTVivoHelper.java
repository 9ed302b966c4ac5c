package com.brinomex.privates.push.platform.vivo;

import app.push.task.PushClientManager;

import vivoregistry.VivoSupportRegistry;

import vivoutil.VivoFeatureQuery;

import android.content.Context;

import util.StringUtils;

public class MTVivoHelper {
    private static final String TAG = "MTVivoHelper";
    private static final int SUPPORT_VOIP_SERVICE_KIT_FLAG = 524288;

    public static volatile int sVoipStatus;

    /**
     * Returns 0 if the check threw, 1 if push is unsupported or checkSupport returned nonzero, and 2
     * only when checkSupport returned 0. The result is also kept in sVoipStatus, which token
     * reports read.
     */
    public static int getVoipSupportStatus(Context context) {
        boolean supportedVoip = false;
        try {
            boolean supported = PushClientManager.getInstance().supported;
            if (supported) {
                int features = ((VivoFeatureQuery) VivoSupportRegistry.instance.featureQuery).checkSupport(SUPPORT_VOIP_SERVICE_KIT_FLAG);
                supportedVoip = features == 0;
            }
            sVoipStatus = supportedVoip ? 2 : 1;
        } catch (Throwable throwable) {
            StringUtils.logWithMessage(throwable, new StringBuilder("getVoipSupportStatus failed "), TAG);
            sVoipStatus = 0;
        }
        return sVoipStatus;
    }
}
