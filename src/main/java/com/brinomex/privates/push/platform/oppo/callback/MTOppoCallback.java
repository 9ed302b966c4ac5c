/*
 * Supplies the OPPO push SDK with a CallBackResultService. One factory always builds a fresh
 * MTOppoCallbackImp bound to the given context. The other lets a registered override supply the
 * service, falling back to MTOppoCallbackImp when none is set. The override sits in a static field
 * set by setICallBackResultServiceRegister, so it applies to every later call.
 */
package com.brinomex.privates.push.platform.oppo.callback;

import oppopush.CallBackResultService;

import android.content.Context;

import com.brinomex.privates.common.log.MTCommonLog;

public class MTOppoCallback {
    private static final String TAG = "MTOppoCallback";
    private static ICallBackResultServiceRegister I_CallBackResultServiceRegister;

    public static CallBackResultService getICallBackResultService(Context context) {
        return new MTOppoCallbackImp(context);
    }

    public static CallBackResultService getICallBackResultServiceRegister(Context context) {
        // Copying the static into a local means the null check and the call below use the same
        // reference even if the setter replaces it in between.
        ICallBackResultServiceRegister register = I_CallBackResultServiceRegister;
        if (register == null) {
            return new MTOppoCallbackImp(context);
        } else {
            return register.getICallBackResultService(context);
        }
    }

    public interface ICallBackResultServiceRegister {
        CallBackResultService getICallBackResultService(Context context);
    }

    public static void setICallBackResultServiceRegister(ICallBackResultServiceRegister iICallBackResultServiceRegister) {
        MTCommonLog.d(TAG, "setICallBackResultServiceRegister:" + iICallBackResultServiceRegister);
        // Passing null clears the override, so later lookups return the default implementation
        // again.
        I_CallBackResultServiceRegister = iICallBackResultServiceRegister;
    }
}
