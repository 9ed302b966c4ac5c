/*
 * Caches the VoIP support check as a status that the Xiaomi token message reads: 2 if supported, 1
 * if not, 0 if the check throws or has not run.
 */
package com.brinomex.privates.push.platform.mi;

import android.content.Context;

import util.StringUtils;

import voip.UploadManager;

public class MTMiHelper {

    private static final String TAG = "MTMiHelper";

    public static volatile int sVoipStatus = 0;

    public static int getVoipSupportStatus(Context context) {
        try {
            boolean isVoipSupport = UploadManager.isVoipSupported();
            sVoipStatus = isVoipSupport ? 2 : 1;
        } catch (Throwable e) {
            StringUtils.logFailure(e, new StringBuilder("getVoipSupportStatus failed "), TAG);
            sVoipStatus = 0;
        }
        return sVoipStatus;
    }

}
