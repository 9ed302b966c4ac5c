/*
 * Connects the Xiaomi push SDK to the app's private push layer through one lazily created shared
 * instance. init gets the app id and key from the Bundle or manifest metadata and turns support on
 * only when MiNotificationManager reports that notifications are enabled. It then records the VoIP
 * status in MTMiHelper, registers through MiPushHelper and forwards any stored token to onToken.
 * The isSupport flag set there gates clearNotification, turnOnPush and turnOffPush.
 * onNotificationMessage decodes the SM4-encoded message content into a NotificationMessage for the
 * main process, and status reports go out through onNode as 3022 with platform 1.
 */
package com.brinomex.privates.push.platform.mi.business;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.I0_2;

import mipush.AppInfo;
import mipush.AppInfoStore;
import mipush.MiNotificationManager;
import mipush.MiPushHelper;

import com.brinomex.privates.common.api.MTCommonPrivatesApi;
import com.brinomex.privates.common.global.MTGlobal;
import com.brinomex.privates.common.log.MTCommonLog;
import com.brinomex.privates.common.utils.SM4Util;
import com.brinomex.privates.push.api.MTPushPrivatesApi;
import com.brinomex.privates.push.api.NotificationMessage;
import com.brinomex.privates.push.api.PlatformTokenMessage;
import com.brinomex.privates.push.platform.mi.MTMiHelper;
import com.brinomex.privates.push.utils.NotificationUtil;
import com.xiaomi.mipush.sdk.MiPushMessage;

import util.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class MTMiBusiness {

    private static final String XIAOMI_APPID = "XIAOMI_APPID";
    private static final String XIAOMI_APPKEY = "XIAOMI_APPKEY";

    private static final String TAG = "MTMiBusiness";

    /**
     * Assigned from areNotificationsEnabled in init and cleared when init throws. The early
     * returns for a missing credential leave it unchanged.
     */
    private boolean isSupport;

    private static volatile MTMiBusiness instance;

    /**
     * Takes the Bundle value first and manifest metadata second, stripping the prefix. An empty
     * Bundle value is logged and falls back to the manifest. A value under three characters makes
     * substring throw, and the catch returns without a usable id.
     */
    private String getAppId(Context context, Bundle config) {
        String appId = null;
        try {
            if (config != null && config.containsKey(XIAOMI_APPID)) {
                String configAppId = config.getString(XIAOMI_APPID);
                if (TextUtils.isEmpty(configAppId)) {
                    MTCommonLog.w(TAG, "api config : XIAOMI_APPID - not empty !");
                } else {
                    // configured values carry a 3-character prefix
                    appId = configAppId.substring(3);
                }
            }
            if (TextUtils.isEmpty(appId)) {
                //from manifest
                String metaDataAppId = MTGlobal.getMetaData(context, XIAOMI_APPID);
                if (!TextUtils.isEmpty(metaDataAppId)) {
                    return metaDataAppId.substring(3);
                }
            }
        } catch (Throwable e) {
            I0_2.x(" config info error: XIAOMI_APPID - ", TAG, e);
        }
        return appId;
    }

    /**
     * Same lookup as getAppId, for XIAOMI_APPKEY.
     */
    private String getAppKey(Context context, Bundle config) {
        String appKey = null;
        try {
            if (config != null && config.containsKey(XIAOMI_APPKEY)) {
                String configAppKey = config.getString(XIAOMI_APPKEY);
                if (TextUtils.isEmpty(configAppKey)) {
                    MTCommonLog.w(TAG, "api config : XIAOMI_APPKEY - not empty !");
                } else {
                    // configured values carry a 3-character prefix
                    appKey = configAppKey.substring(3);
                }
            }
            if (TextUtils.isEmpty(appKey)) {
                //from manifest
                String metaDataAppKey = MTGlobal.getMetaData(context, XIAOMI_APPKEY);
                if (!TextUtils.isEmpty(metaDataAppKey)) {
                    return metaDataAppKey.substring(3);
                }
            }
        } catch (Throwable e) {
            I0_2.x(" config info error: XIAOMI_APPKEY - ", TAG, e);
        }
        return appKey;
    }

    public static MTMiBusiness getInstance() {
        if (instance == null) {
            synchronized (MTMiBusiness.class) {
                if (instance == null) {
                    instance = new MTMiBusiness();
                }
            }
        }
        return instance;
    }

    /**
     * Passes the id stored under notification_id, with 0 as the second argument, to
     * MiNotificationManager; a missing key reads as 0.
     */
    public void clearNotification(Context context, Bundle message) {
        try {
            if (!isSupport) {
                return;
            }
            int notificationId = message.getInt("notification_id");
            // loads MiPushHelper's shared context before use
            Context appContext = MiPushHelper.appContext;
            MiNotificationManager.getManager(context).cancelNotification(notificationId, 0);
        } catch (Throwable e) {
            StringUtils.logFailure(e, new StringBuilder("clearNotification failed "), TAG);
        }
    }

    /**
     * Resolves the id, then the key; a missing one returns without registering. If notifications
     * are disabled, onNode reports code 3002 and nothing registers. getVoipSupportStatus runs
     * before any onToken call, so the token message carries a fresh status.
     */
    public void init(Context context, Bundle config) {
        try {
            String appId = getAppId(context, config);
            if (TextUtils.isEmpty(appId)) {
                MTCommonLog.e(TAG, "not support xiaomi push, xiaomi appId is empty");
                return;
            }

            String appKey = getAppKey(context, config);
            if (TextUtils.isEmpty(appKey)) {
                MTCommonLog.e(TAG, "not support xiaomi push, xiaomi appKey is empty");
                return;
            }

            // loads MiPushHelper's shared context before use
            Context appContext = MiPushHelper.appContext;
            isSupport = MiNotificationManager.getManager(context).areNotificationsEnabled();
            if (isSupport) {
                MTCommonLog.d(TAG, "support xiaomi push");

                MTMiHelper.getVoipSupportStatus(context);
                MiPushHelper.register(context, appId, appKey);
                String token;
                // A token is read only when the stored AppInfo reports hasToken. Otherwise it
                // stays null, and the failure is reported with mCode 1.
                if (((AppInfo) AppInfoStore.getInstance(context).appInfo).hasToken()) {
                    token = ((AppInfo) AppInfoStore.getInstance(context).appInfo).token;
                } else {
                    token = null;
                }
                if (TextUtils.isEmpty(token)) {
                    MTCommonLog.d(TAG, "onTokenFailed:get token is empty");
                    onNode(context, 3003, 1, 3900, 1);
                } else {
                    MTCommonLog.d(TAG, "onTokenSuccess:get token is " + token);
                    onToken(context, token, 1);
                }
            } else {
                MTCommonLog.e(TAG, "not support xiaomi push");
                onNode(context, 3002, 0, 3900, 1);
            }
        } catch (Throwable e) {
            isSupport = false;
            MTCommonLog.e(TAG, "init failed " + e.getMessage());
        }
    }

    /**
     * Packs platform 1 with the caller's code, mCode, type and from, and sends them to the main
     * process as 3022.
     */
    public void onNode(Context context, int code, int mCode, int type, int from) {
        Bundle data = new Bundle();
        data.putByte("platform", (byte) 1);
        data.putInt("code", code);
        data.putInt("mCode", mCode);
        data.putInt("type", type);
        data.putInt("from", from);
        MTCommonPrivatesApi.sendMessageToMainProcess(context, 3022, data);
    }

    /**
     * The whole content is the SM4-encoded payload. The message id is read before the switch so
     * every log line shows it, even when it is empty and the message is then dropped. Empty
     * content or an empty decode result ends the method without logging; parse errors are logged
     * by the catch.
     */
    public void onNotificationMessage(Context context, int intentType, MiPushMessage message) {
        try {
            String content = message.getContent();
            boolean isNotified = message.isNotified();
            MTCommonLog.d(TAG, "onNotificationMessage:" + message.toString());
            if (!TextUtils.isEmpty(content)) {
                String contentDecode = SM4Util.decodeMessage(content);
                if (!TextUtils.isEmpty(contentDecode)) {
                    JSONObject mtContent = new JSONObject(contentDecode);

                    String messageId = NotificationUtil.getMessageId(mtContent);
                    switch (intentType) {
                        case 3002:
                            MTCommonLog.debugOnly(TAG, "onNotificationMessageArrived:" + MTCommonLog.toLogString(mtContent));
                            MTCommonLog.d(TAG, "onNotificationMessageArrived messageId:" + messageId);
                            break;
                        case 3003:
                            MTCommonLog.debugOnly(TAG, "onNotificationMessageClicked:" + MTCommonLog.toLogString(mtContent));
                            MTCommonLog.d(TAG, "onNotificationMessageClicked messageId:" + messageId);
                            break;
                        default:
                            MTCommonLog.debugOnly(TAG, "onNotificationMessage:" + MTCommonLog.toLogString(mtContent));
                            MTCommonLog.d(TAG, "onNotificationMessage messageId:" + messageId);
                            break;
                    }
                    if (!TextUtils.isEmpty(messageId)) {
                        // The fields must sit under m_content, n_target_event included; a payload
                        // without it is dropped.
                        JSONObject mContent = mtContent.optJSONObject("m_content");
                        if (mContent != null) {
                            String messageTitle = mContent.optString("n_title");
                            String messageContent = mContent.optString("n_content");
                            JSONObject nExtra = mContent.optJSONObject("n_extras");
                            Bundle extra = NotificationUtil.convertJsonToBundle(nExtra);
                            JSONArray targetEvent = mContent.optJSONArray("n_target_event");
                            String targetEventString = "";
                            if (targetEvent != null && targetEvent.length() > 0) {
                                targetEventString = targetEvent.toString();
                            }
                            String appkey = mContent.optString("n_appkey");

                            // Display-foreground is fixed at "0" and no intent URI is set.
                            // Xiaomi's message id and notify id become the platform message id and
                            // the notification id.
                            NotificationMessage notification = new NotificationMessage()
                                    .setMessageId(messageId)
                                    .setPlatform((byte) 1)
                                    .setPlatformMessageId(message.getMessageId())
                                    .setNotificationId(message.getNotifyId())
                                    .setTitle(messageTitle)
                                    .setDisplayForeground("0")
                                    .setContent(messageContent)
                                    .setExtras(extra)
                                    .setTargetEvent(targetEventString)
                                    .setAppkey(appkey);

                            Bundle data = new Bundle();
                            data.putParcelable("message", notification);
                            MTPushPrivatesApi.init(context);
                            MTCommonPrivatesApi.sendMessageToMainProcess(context.getApplicationContext(), intentType, data);

                            // A message the SDK did not display is also sent to the main process
                            // as 3303 with the same Bundle. A displayed message with the arrival
                            // type 3002 is copied to the remote process as 3500 instead.
                            if (!isNotified) {
                                //不展示通知
                                MTCommonPrivatesApi.sendMessageToMainProcess(context.getApplicationContext(), 3303, data);
                            } else if (intentType == 3002) {
                                data = new Bundle();
                                data.putParcelable("message", notification);
                                MTCommonPrivatesApi.sendMessageToRemoteProcess(context, 3500, data);
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            StringUtils.logFailure(e, new StringBuilder("onNotificationMessage failed "), TAG);
        }
    }

    /**
     * Forwards a non-empty token as 3021 with the current MTMiHelper.sVoipStatus, which is 0
     * unless getVoipSupportStatus has run. The token is not kept in a field. The report goes
     * through getInstance, which is this object when reached through the singleton.
     */
    public void onToken(Context context, String token, int from) {
        if (TextUtils.isEmpty(token)) {
            MTCommonLog.d(TAG, "onToken:token is empty");
            return;
        }

        PlatformTokenMessage platformToken = new PlatformTokenMessage()
                .setPlatform((byte) 1)
                .setToken(token)
                .setVoipStatus(MTMiHelper.sVoipStatus);

        Bundle data = new Bundle();
        data.putParcelable("message", platformToken);
        MTPushPrivatesApi.init(context);
        MTCommonPrivatesApi.sendMessageToMainProcess(context.getApplicationContext(), 3021, data);
        getInstance().onNode(context, 3008, 0, 3901, from);
    }

    /**
     * Passes 0 and 0 to MiPushHelper.setAcceptTime, then reports; while isSupport is false it
     * returns without reporting.
     */
    public void turnOffPush(Context context) {
        try {
            if (!isSupport) {
                return;
            }
            MiPushHelper.setAcceptTime(context, 0, 0);
            onNode(context, 3102, 0, 3903, 0);
        } catch (Throwable e) {
            StringUtils.logFailure(e, new StringBuilder("turnOffPush failed "), TAG);
        }
    }

    /**
     * Passes 23 and 59 where turnOffPush passes zeros.
     */
    public void turnOnPush(Context context) {
        try {
            if (!isSupport) {
                return;
            }
            MiPushHelper.setAcceptTime(context, 23, 59);
            onNode(context, 3101, 0, 3902, 0);
        } catch (Throwable e) {
            StringUtils.logFailure(e, new StringBuilder("turnOnPush failed "), TAG);
        }
    }

    /**
     * Passes a platform token to {@link #onToken}.
     *
     * @param context The context.
     */
    public void uploadToken(Context context, String token) {
        // Uses from 1, the same value init passes when it forwards a token.
        this.onToken(context, token, 1);
    }

}
