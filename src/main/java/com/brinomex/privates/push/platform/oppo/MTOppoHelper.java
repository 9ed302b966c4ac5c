/*
 * Probes VoIP support and caches the result in the volatile sVoipStatus, which other classes read:
 * 2 when supported, 1 when not, and 0 when the probe throws.
 */
package com.brinomex.privates.push.platform.oppo;

import voip.RecordStore;

import android.content.Context;

import util.StringUtils;

/**
 * 平台的各种辅助方法
 *
 */
public class MTOppoHelper {
    public static volatile int sVoipStatus = 0;
    private static final String TAG = "MTOppoHelper";

    /**
     * 获取voip支持信息
     */
    public static int getVoipSupportStatus(Context context) {
        try {
            boolean isSupportVoip = RecordStore.supportsVoip(context);
            sVoipStatus = isSupportVoip ? 2 : 1;
        } catch (Throwable throwable) {
            sVoipStatus = 0;

            StringUtils.logError(throwable, new StringBuilder("getVoipSupportStatus failed "), TAG);
        }
        return sVoipStatus;
    }
}
