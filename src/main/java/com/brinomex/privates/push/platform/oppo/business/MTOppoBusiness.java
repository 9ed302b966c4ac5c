/*
 * Drives the OPPO push setup as a lazily created singleton. init reads three credentials, each
 * from the bundle or else from manifest meta-data. It then initialises the push adapter, checks
 * device support, probes the VoIP status, registers and reports the current register id as a
 * token. Results travel to the main process as Bundles: onNode sends status events with platform
 * byte 4 under code 3022, and onToken sends a PlatformTokenMessage under code 3021. The isSupport
 * flag set by init gates the permission and push on/off commands, so they do nothing until init
 * has found the device supported.
 */
package com.brinomex.privates.push.platform.oppo.business;

import pushsdk.CommandServiceConnection;
import pushsdk.PushAdapter;
import pushsdk.PushAdapterHolder;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.I0_2;

import com.brinomex.privates.common.api.MTCommonPrivatesApi;
import com.brinomex.privates.common.global.MTGlobal;
import com.brinomex.privates.common.log.MTCommonLog;
import com.brinomex.privates.push.api.MTPushPrivatesApi;
import com.brinomex.privates.push.api.PlatformTokenMessage;
import com.brinomex.privates.push.platform.oppo.MTOppoHelper;
import com.brinomex.privates.push.platform.oppo.callback.MTOppoCallback;

import pushcallback.PushResultCallback;
import pushlog.PushLog;
import util.StringUtils;
import voip.RecordStore;

public class MTOppoBusiness {

    private static final String TAG = "MTOppoBusiness";

    private static final String OPPO_APPID = "OPPO_APPID";
    private static final String OPPO_APPKEY = "OPPO_APPKEY";
    private static final String OPPO_APPSECRET = "OPPO_APPSECRET";

    /**
     * Stays false until init confirms support, and is reset to false when init throws.
     */
    private boolean isSupport;

    private volatile static MTOppoBusiness instance;

    /**
     * Double-checked locking on the volatile field, so concurrent callers get one instance.
     */
    public static MTOppoBusiness getInstance() {
        if (instance == null) {
            synchronized (MTOppoBusiness.class) {
                if (instance == null) {
                    instance = new MTOppoBusiness();
                }
            }
        }
        return instance;
    }

    public void init(Context applicationContext, Bundle bundle) {
        try {
            // Each credential is required; the first empty one stops init before the adapter is
            // touched, and no node event is sent.
            String appId = getAppId(applicationContext, bundle);
            if (TextUtils.isEmpty(appId)) {
                MTCommonLog.e(TAG, "not support oppo push, oppo appId is empty");
                return;
            }


            String appKey = getAppKey(applicationContext, bundle);
            if (TextUtils.isEmpty(appKey)) {
                MTCommonLog.e(TAG, "not support oppo push, oppo appKey is empty");
                return;
            }

            String appSecret = getAppSecret(applicationContext, bundle);
            if (TextUtils.isEmpty(appSecret)) {
                MTCommonLog.e(TAG, "not support oppo push, oppo appSecret is empty");
                return;
            }

            PushAdapter pushAdapter = PushAdapterHolder.instance;
            if (applicationContext == null) {
                throw new IllegalArgumentException("context can't be null");
            }
            pushAdapter.init(applicationContext);
            PushLog.debugEnabled = true;
            PushLog.infoEnabled = true;
            PushLog.errorEnabled = true;
            isSupport = pushAdapter.isSupportPush(applicationContext);
            // An unsupported device reports node 3002 with code 0 and returns, leaving isSupport
            // false.
            if (!isSupport) {
                MTCommonLog.d(TAG, "not support oppo push");
                onNode(applicationContext, 3002, 0, 3900, 1);
                return;
            }
            MTCommonLog.d(TAG, "support oppo push");

            // Runs before register and onToken, so MTOppoHelper.sVoipStatus is already set when
            // onToken builds the token message.
            MTOppoHelper.getVoipSupportStatus(applicationContext);

            RecordStore.register(applicationContext, appKey, appSecret, MTOppoCallback.getICallBackResultServiceRegister(applicationContext));
            // The register id is read right after register returns; when it is empty, node 3003 is
            // reported and no token is sent from here.
            String token = pushAdapter.registerId;
            if (TextUtils.isEmpty(token)) {
                MTCommonLog.d(TAG, "onTokenFailed:get token is empty");
                onNode(applicationContext, 3003, 0, 3900, 1);
                return;
            }

            MTCommonLog.d(TAG, "onTokenSuccess:get token is " + token);
            onToken(applicationContext, token, 1);

        } catch (Throwable e) {
            // Any failure, including the null-context check above, leaves the push commands
            // disabled.
            isSupport = false;
            MTCommonLog.e(TAG, "init failed " + e.getMessage());
        }
    }

    /**
     * Parameter names differ from the keys: action goes under "code", code under "mCode",
     * eventName under "type" and type under "from". For example, onNode(ctx, 3008, 0, 3901, 1)
     * sends code 3008, mCode 0, type 3901 and from 1.
     */
    public void onNode(Context applicationContext, int action, int code, int eventName, int type) {

        Bundle data = new Bundle();
        data.putByte("platform", (byte) 4);
        data.putInt("code", action);
        data.putInt("mCode", code);
        data.putInt("type", eventName);
        data.putInt("from", type);
        MTCommonPrivatesApi.sendMessageToMainProcess(applicationContext, 3022, data);
    }

    /**
     * Reports a token with source type 1, the same type init uses.
     */
    public void uploadToken(Context context, String token) {
        onToken(context, token, 1);
    }

    public void onToken(Context applicationContext, String token, int type) {
        if (TextUtils.isEmpty(token)) {
            MTCommonLog.d(TAG, "onToken:token is empty");
            return;
        }
        String rid = token;
        String region = getRegion(rid);

        // The VoIP status is read from the shared static at send time, so it reflects the latest
        // probe.
        PlatformTokenMessage message = new PlatformTokenMessage()
                .setPlatform((byte) 4)
                .setRegion(region)
                .setToken(rid)
                .setVoipStatus(MTOppoHelper.sVoipStatus);

        Bundle data = new Bundle();
        data.putParcelable("message", message);
        // The push API is initialised before the token message is sent, and node event 3008
        // follows the send.
        MTPushPrivatesApi.init(applicationContext);
        MTCommonPrivatesApi.sendMessageToMainProcess(applicationContext.getApplicationContext(), 3021, data);
        onNode(applicationContext, 3008, 0, 3901, type);
    }

    public void requestNotificationPermission(Context context) {
        if (!isSupport) {
            return;
        }
        requestPermission(context);
    }

    /**
     * 申请通知栏权限
     * 此方法仅适用于 SDK 版本低于 32 的设备
     */
    private void requestPermission(Context context) {
        // Returns early on SDK level 32 and above, after logging the current level.
        int currentAndroidSDkInt = Build.VERSION.SDK_INT;
        if (Build.VERSION.SDK_INT >= 32) {
            PushLog.logInfo("d" + "", "requestNotificationPermission() will return due to Android T device , current device Android SDK version code is :" + currentAndroidSDkInt);
            return;
        }

        PushAdapter pushAdapter = PushAdapterHolder.instance;
        int commandCode = 12313;
        // Without an adapter context there is nothing to bind the service from, so the call only
        // logs.
        if (pushAdapter.context == null) {
            PushLog.logError("mcssdk---", "please call the register first!");
            return;
        }

        // When the command is not throttled, the command intent is bound through a
        // CommandServiceConnection. Otherwise the registered callback, if any, receives the
        // command's error code with "api_call_too_frequently".
        if(!pushAdapter.isCallTooFrequent(commandCode)){
            Intent intent = pushAdapter.buildCommandIntent(null, commandCode);
            ServiceConnection serviceConnection = new CommandServiceConnection(pushAdapter, intent);
            pushAdapter.context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }else{
            PushResultCallback iCallBackResultService = pushAdapter.callback;
            if(iCallBackResultService != null){
                iCallBackResultService.onError(PushAdapter.getErrorCode(commandCode), "api_call_too_frequently", pushAdapter.context.getPackageName(), "");
            }
        }
    }




    public void turnOnPush(Context context) {
        try {
            if (!isSupport) {
                return;
            }

            PushAdapter pushAdapter = PushAdapterHolder.instance;
            // The command is sent only when both the adapter context and the register id exist;
            // otherwise an error is logged, yet node 3101 is still reported below.
            boolean isInited = (pushAdapter.context != null && pushAdapter.registerId != null);
            if(isInited){
                pushAdapter.startCommand(null, 12300);
            }else {
                PushLog.logError("mcssdk---", "please call the register first!");
            }

            onNode(context, 3101, 0, 3902, 0);

        } catch (Throwable e) {
            StringUtils.logError(e, new StringBuilder("turnOnPush failed "), TAG);
        }
    }

    public void turnOffPush(Context context) {
        try {
            if (!isSupport) {
                return;
            }
            PushAdapter pushAdapter = PushAdapterHolder.instance;
            // Same guard as turnOnPush, but using command 12299 and reporting node 3102 whether or
            // not the command ran.
            boolean isInited = (pushAdapter.context != null && pushAdapter.registerId != null);
            if(isInited){
                pushAdapter.startCommand(null, 12299);
            }else {
                PushLog.logError("mcssdk---", "please call the register first!");
            }

            onNode(context, 3102, 0, 3903, 0);

        } catch (Throwable e) {
            StringUtils.logError(e, new StringBuilder("turnOffPush failed "), TAG);
        }
    }

    private String getAppId(Context context, Bundle bundle) {
        String appId = null;
        try {
            // Bundle values take priority over meta-data. The first three characters of either
            // source are dropped, so "abc123" yields "123".
            if (bundle != null && bundle.containsKey(OPPO_APPID)) {
                String appID = bundle.getString(OPPO_APPID);
                if (TextUtils.isEmpty(appID)) {
                    MTCommonLog.w(TAG, "api config : OPPO_APPID - not empty !");
                } else {
                    // A value shorter than three characters throws here; the catch logs it and
                    // returns null without trying meta-data.
                    appId = appID.substring(3);
                }
            }

            if (TextUtils.isEmpty(appId)) {
                String metaData = MTGlobal.getMetaData(context, OPPO_APPID);
                if (!TextUtils.isEmpty(metaData)) {
                    appId = metaData.substring(3);
                }
            }
        } catch (Throwable throwable) {
            I0_2.x(" config info error: OPPO_APPID - ", TAG, throwable);
        }

        return appId;
    }

    /**
     * Same lookup as getAppId, for OPPO_APPKEY: bundle first, then meta-data, with the first three
     * characters dropped.
     */
    private String getAppKey(Context context, Bundle bundle) {

        String appKey = null;
        try {
            if (bundle != null && bundle.containsKey(OPPO_APPKEY)) {
                String appKEY = bundle.getString(OPPO_APPKEY);
                if (TextUtils.isEmpty(appKEY)) {
                    MTCommonLog.w(TAG, "api config : OPPO_APPKEY - not empty !");
                } else {
                    appKey = appKEY.substring(3);
                }
            }

            if (TextUtils.isEmpty(appKey)) {
                String metaData = MTGlobal.getMetaData(context, OPPO_APPKEY);
                if (!TextUtils.isEmpty(metaData)) {
                    appKey = metaData.substring(3);
                }
            }
        } catch (Throwable throwable) {
            I0_2.x(" config info error: OPPO_APPKEY - ", TAG, throwable);
        }
        return appKey;
    }

    /**
     * Same lookup as getAppId, for OPPO_APPSECRET.
     */
    private String getAppSecret(Context context, Bundle bundle) {

        String appSecret = null;
        try {
            if (bundle != null && bundle.containsKey(OPPO_APPSECRET)) {
                String appSECRET = bundle.getString(OPPO_APPSECRET);
                if (TextUtils.isEmpty(appSECRET)) {
                    MTCommonLog.w(TAG, "api config : OPPO_APPSECRET - not empty !");
                } else {
                    appSecret = appSECRET.substring(3);
                }
            }

            if (TextUtils.isEmpty(appSecret)) {
                String metaData = MTGlobal.getMetaData(context, OPPO_APPSECRET);
                if (!TextUtils.isEmpty(metaData)) {
                    appSecret = metaData.substring(3);
                }
            }
        } catch (Throwable throwable) {
            I0_2.x(" config info error: OPPO_APPSECRET - ", TAG, throwable);
        }
        return appSecret;
    }

    /**
     * Any token containing "CN_" anywhere maps to "CN", so "CN_4f2a" gives "CN" while "4f2a" gives
     * "GLOBAL"; an empty token gives null.
     */
    private String getRegion(String rid) {
        String region = null;
        try {
            if (TextUtils.isEmpty(rid)) {
                return region;
            }
            if (rid.contains("CN_")) {
                region = "CN";
            } else {
                region = "GLOBAL";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return region;
    }
}
