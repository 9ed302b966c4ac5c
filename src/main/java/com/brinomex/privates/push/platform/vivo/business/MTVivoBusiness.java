/*
 * Drives vivo push through a lazily created singleton. init checks the manifest app ID and key,
 * initializes the vivo client, records device support, probes VoIP support, starts the connection
 * and requests a token asynchronously. Results leave through onToken and onNode, which pack them
 * into Bundles tagged with platform byte 5 and send them to the main process. The isSupport flag
 * set by init gates foreground message handling and the push toggles. getApplication resolves and
 * statically caches an Application, first from ApplicationContextUtil and then by reflection on
 * ActivityThread.
 */
package com.brinomex.privates.push.platform.vivo.business;

import app.push.task.PushConfig;
import app.push.task.PushClientManager;
import app.push.task.PushHelper;
import vivoclient.TokenRequestTask;

import vivocallback.TokenCallback;

import vivomodel.VivoMessage;

import app.push2.ExecutorHolder;
import vivoutil.PushLog;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.brinomex.privates.common.api.MTCommonPrivatesApi;
import com.brinomex.privates.common.global.MTGlobal;
import com.brinomex.privates.common.log.MTCommonLog;
import com.brinomex.privates.common.utils.SM4Util;
import com.brinomex.privates.push.api.MTPushPrivatesApi;
import com.brinomex.privates.push.api.NotificationMessage;
import com.brinomex.privates.push.api.PlatformTokenMessage;
import com.brinomex.privates.push.platform.vivo.MTVivoHelper;
import com.brinomex.privates.push.utils.ApplicationContextUtil;
import com.brinomex.privates.push.utils.NotificationUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import util.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class MTVivoBusiness {
    private static final String TAG = "MTVivoBusiness";

    /**
     * Written only by init: false on missing metadata, an unsupported device or any exception. It
     * is read as a gate by onForegroundMessageArrived, turnOnPush and turnOffPush.
     */
    private boolean isSupport = false;
    /**
     * Cache shared by getApplication and getApplicationByReflect; once set, it is returned without
     * further lookups.
     */
    private static Application mApplication;
    private static volatile MTVivoBusiness instance;

    private static final String VIVO_APPID = "com.vivo.push.app_id";
    private static final String VIVO_APPKEY = "com.vivo.push.api_key";

    /**
     * Double-checked locking on the volatile field: the outer check skips the lock after creation,
     * and the inner check stops two threads that both saw null from each creating an instance.
     */
    public static MTVivoBusiness getInstance() {
        if (instance == null) {
            synchronized (MTVivoBusiness.class) {
                if (instance == null) {
                    instance = new MTVivoBusiness();
                }
            }
        }
        return instance;
    }

    /**
     * A context that is not an Application is ignored and triggers the reflective path. If both
     * lookups fail, null is returned and the cache stays empty, so the next call tries again.
     */
    public static Application getApplication() {
        if (mApplication != null) return mApplication;

        try {
            Context appContext = ApplicationContextUtil.getAppContext();
            if (appContext instanceof Application) {
                mApplication = (Application) appContext;
            }
        } catch (Throwable e) {
            StringUtils.logWithMessage(e, new StringBuilder("getApplication failed: "), TAG);
        }

        if (mApplication == null) {
            mApplication = getApplicationByReflect();
        }
        return mApplication;
    }

    public static Application getApplicationByReflect() {
        try {
            if (mApplication != null) return mApplication;

            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Object thread = getActivityThread();
            // getApplication is an instance method, so if no ActivityThread was found, invoke on a
            // null receiver throws NullPointerException; the catch then logs it and null is
            // returned.
            Object appObj = clazz.getMethod("getApplication").invoke(thread);
            if (appObj == null) return null;

            mApplication = (Application) appObj;
            return mApplication;
        } catch (Throwable e) {
            StringUtils.logWithMessage(e, new StringBuilder("getApplicationByReflect failed: "), TAG);
        }
        return null;
    }

    /**
     * The static field is tried first and the static method only when that yields null; null comes
     * back if both fail.
     */
    public static Object getActivityThread() {
        Object activityThread = getActivityThreadInActivityThreadStaticField();
        if (activityThread != null) return activityThread;

        return getActivityThreadInActivityThreadStaticMethod();
    }

    private static Object getActivityThreadInActivityThreadStaticField() {
        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Field activityThreadField = clazz.getDeclaredField("sCurrentActivityThread");
            // The field is private, hence setAccessible; get(null) works because the field is
            // static.
            activityThreadField.setAccessible(true);
            return activityThreadField.get(null);
        } catch (Throwable e) {
            MTCommonLog.d(TAG, "getActivityThreadInActivityThreadStaticField failed: " + e.getMessage());
        }
        return null;
    }

    private static Object getActivityThreadInActivityThreadStaticMethod() {
        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method method = clazz.getMethod("currentActivityThread");
            return method.invoke(null);
        } catch (Throwable e) {
            MTCommonLog.d(TAG, "getActivityThreadInActivityThreadStaticMethod failed: " + e.getMessage());
        }
        return null;
    }

    /**
     * Must run before the gated methods, which return early while isSupport is false. A missing
     * app ID or key returns without any node report, while an unsupported device reports code 3002
     * with from 1.
     */
    public void init(Context context) {
        try {
            if (TextUtils.isEmpty(MTGlobal.getMetaData(context, VIVO_APPID))) {
                isSupport = false;
                MTCommonLog.e(TAG, "not support vivo push, vivo appId is empty");
                return;
            }
            if (TextUtils.isEmpty(MTGlobal.getMetaData(context, VIVO_APPKEY))) {
                isSupport = false;
                MTCommonLog.e(TAG, "not support vivo push, vivo appKey is empty");
                return;
            }
            boolean support = false;
            // support stays false if the helper cannot initialize or the client manager has no
            // context. The result is also stored in clientManager.supported, which
            // MTVivoHelper.getVoipSupportStatus reads, so this must happen before the VoIP probe.
            if (PushHelper.getInstance(context).ensureInitialized()) {
                PushClientManager clientManager = PushClientManager.getInstance();
                if (clientManager.context != null) {
                    support = clientManager.checkSupport();
                    clientManager.supported = support;
                } else {
                    PushLog.log("PushClientManager", "support:context is null");
                }
            }
            isSupport = support;

            if (!isSupport) {
                MTCommonLog.e(TAG, "not support vivo push");
                onNode(context, 3002, 0, 3900, 1);
                return;
            }
            MTCommonLog.d(TAG, "support vivo push");

            //Execute synchronously
            MTVivoHelper.getVoipSupportStatus(context);

            //Connection
            PushConfig connectionHelper = new PushConfig();
            connectionHelper.primaryEnabled = true;
            connectionHelper.secondaryEnabled = false;
            // The VoIP probe above runs synchronously before the token request, so sVoipStatus is
            // already set when onToken builds the token message.
            PushHelper.getInstance(context).startWork(connectionHelper);

            // onSuccess expects a String result and onFail an Integer. An empty token and a
            // failure both report code 3003 with from 1, differing only in mCode: 0 for the empty
            // token, the SDK's code for a failure.
            TokenCallback tokenCallback = new TokenCallback() {
                @Override
                public void onSuccess(Object result) {
                    String token = (String) result;
                    if (TextUtils.isEmpty(token)) {
                        MTCommonLog.d(TAG, "getRegId onTokenFailed:get token is empty");
                        onNode(context, 3003, 0, 3900, 1);
                        return;
                    }
                    MTCommonLog.d(TAG, "getRegId onTokenSuccess:get token is " + token);
                    onToken(context, token, 1);
                }

                @Override
                public void onFail(Object result) {
                    Integer code = (Integer) result;
                    MTCommonLog.d(TAG, "getRegId onTokenFailed code:" + code);
                    onNode(context, 3003, code, 3900, 1);
                }
            };
            PushHelper helper = PushHelper.getInstance(context);
            // When push is disabled, the callback is invoked directly with 104, so the same 3003
            // report is sent without any token request.
            if (!helper.isEnabled()) {
                tokenCallback.onFail(104);
                return;
            } else {
                // The request runs on the shared worker pool, so init returns before the token
                // arrives.
                ExecutorHolder.getWorkerPool().execute(new TokenRequestTask(tokenCallback));
            }
        } catch (Throwable e) {
            // Any exception, including one from the metadata lookups, clears isSupport, so the
            // gated methods stay inert.
            isSupport = false;
            MTCommonLog.e(TAG, "init failed " + e.getMessage());
        }

    }

    /**
     * Only messages whose intentUri carries an MTMessageExtra extra are relayed. The extra is
     * decoded by SM4Util into JSON, and each missing step returns silently: no URI, unparsable
     * intent, empty bundle, empty extra, empty decode result or no message ID.
     */
    public void onForegroundMessageArrived(VivoMessage vivoMessage) {
        try {
            if (!isSupport) return;
            MTCommonLog.debugOnly(TAG, "onForegroundMessageArrived:" + vivoMessage.toString());

            MTCommonLog.d(TAG, "onForegroundMessageArrived");
            String uri = vivoMessage.intentUri;
            if (!TextUtils.isEmpty(uri)) {
                Intent intent = NotificationUtil.parseUri(uri);
                if (intent == null) return;
                Bundle bundle = intent.getExtras();
                if (bundle == null || bundle.isEmpty()) return;
                String s = bundle.getString("MTMessageExtra");
                if (TextUtils.isEmpty(s)) return;
                s = SM4Util.decodeMessage(s);
                if (TextUtils.isEmpty(s)) return;
                JSONObject messageObject = new JSONObject(s);
                String messageId = NotificationUtil.getMessageId(messageObject);
                if (TextUtils.isEmpty(messageId)) return;
                MTCommonLog.d(TAG, "onForegroundMessageArrived messageId:" + messageId);
                // The context comes from getApplication rather than from a caller. If that
                // resolves to null, the resulting exception is caught below and the message is
                // dropped.
                Context context = getApplication().getApplicationContext();
                Bundle extras = NotificationUtil.convertJsonToBundle(messageObject.optJSONObject("n_extras"));
                JSONArray array = messageObject.optJSONArray("n_target_event");
                // A null or empty n_target_event array becomes an empty string; otherwise the
                // array's JSON text is kept, e.g. ["a"] stays ["a"].
                String targetEvent = (array != null && array.length() > 0) ? array.toString() : "";
                String appkey = messageObject.optString("n_appkey");
                // The vivo msgId is turned into text by string concatenation, and the message is
                // marked as not displayed in the foreground.
                NotificationMessage notificationMessage = new NotificationMessage()
                        .setMessageId(messageId)
                        .setPlatform((byte) 5)
                        .setPlatformMessageId("" + vivoMessage.msgId)
                        .setTitle(vivoMessage.title)
                        .setContent(vivoMessage.content)
                        .setDisplayForeground("0")
                        .setExtras(extras)
                        .setTargetEvent(targetEvent)
                        .setAppkey(appkey);
                Bundle bundle1 = new Bundle();
                bundle1.putParcelable("message", notificationMessage);

                // Sent as message 3303 with the NotificationMessage under the key "message".
                MTCommonPrivatesApi.sendMessageToMainProcess(context, 3303, bundle1);
            }
        } catch (Throwable e) {
            MTCommonLog.d(TAG, "onForegroundMessageArrived failed " + e.getMessage());
        }
    }

    /**
     * Every report carries platform byte 5 and goes out as message 3022. from marks the caller:
     * init and uploadToken pass 1, and the toggles pass 0. For example, an unsupported device
     * sends code 3002, mCode 0, type 3900, from 1.
     */
    public void onNode(Context context, int code, int mCode, int type, int from) {
        Bundle bundle = new Bundle();
        bundle.putByte("platform", (byte) 5);
        bundle.putInt("code", code);
        bundle.putInt("mCode", mCode);
        bundle.putInt("type", type);
        bundle.putInt("from", from);
        MTCommonPrivatesApi.sendMessageToMainProcess(context, 3022, bundle);
    }

    /**
     * Empty tokens are dropped without any report. Otherwise the token goes out as message 3021,
     * together with sVoipStatus as last set by getVoipSupportStatus (0 if it never ran). A
     * 3008/3901 node report follows, carrying the caller's from.
     */
    public void onToken(Context context, String token, int from) {
        if (TextUtils.isEmpty(token)) {
            MTCommonLog.d(TAG, "onToken:token is empty");
            return;
        }
        PlatformTokenMessage message = new PlatformTokenMessage().setPlatform((byte) 5).setToken(token).setVoipStatus(MTVivoHelper.sVoipStatus);
        Bundle bundle = new Bundle();
        bundle.putParcelable("message", message);
        MTPushPrivatesApi.init(context);
        MTCommonPrivatesApi.sendMessageToMainProcess(context.getApplicationContext(), 3021, bundle);
        onNode(context, 3008, 0, 3901, from);
    }

    /**
     * The node report comes after bindApp, so if bindApp throws, nothing is reported and the
     * failure is only logged.
     */
    public void turnOnPush(Context context) {
        try {
            if (!isSupport) return;

            PushHelper.getInstance(context).bindApp();
            onNode(context, 3101, 0, 3902, 0);
        } catch (Throwable throwable) {
            MTCommonLog.d(TAG, "turnOnPush failed " + throwable.getMessage());
        }
    }

    /**
     * Mirrors turnOnPush using bindAppWithConfig, reporting 3102/3903 only if that call returns
     * normally.
     */
    public void turnOffPush(Context context) {
        try {
            if (!isSupport) return;

            PushHelper.getInstance(context).bindAppWithConfig();
            onNode(context, 3102, 0, 3903, 0);
        } catch (Throwable throwable) {
            MTCommonLog.d(TAG, "turnOffPush failed " + throwable.getMessage());
        }
    }

    /**
     * Passes from 1, the same as init's token path, so tokens supplied from outside are reported
     * exactly like fetched ones.
     */
    public void uploadToken(Context context, String token) {
        onToken(context, token, 1);
    }
}
