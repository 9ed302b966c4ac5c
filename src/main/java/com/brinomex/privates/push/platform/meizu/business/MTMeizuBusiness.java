/*
 * Connects the Meizu push SDK to the app's private push layer through one lazily created shared
 * instance. init gets the app id and key from the passed Bundle or from manifest metadata,
 * registers with PushManager and forwards the push id to onToken. clearNotification, turnOnPush
 * and turnOffPush rely on the id, key, token and isSupport flag stored there, so init has to run
 * first. onNotificationMessage decodes the SM4-encoded part of a Meizu message into a
 * NotificationMessage for the main process. Status reports go out through onNode as message 3022
 * tagged with platform 3.
 */
package com.brinomex.privates.push.platform.meizu.business;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.I0_2;

import com.brinomex.privates.common.api.MTCommonPrivatesApi;
import com.brinomex.privates.common.global.MTGlobal;
import com.brinomex.privates.common.log.MTCommonLog;
import com.brinomex.privates.common.utils.SM4Util;
import com.brinomex.privates.push.api.MTPushPrivatesApi;
import com.brinomex.privates.push.api.NotificationMessage;
import com.brinomex.privates.push.api.PlatformTokenMessage;
import com.brinomex.privates.push.utils.NotificationUtil;
import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;

import util.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class MTMeizuBusiness {

    private static final String MEIZU_APPID = "MEIZU_APPID";
    private static final String MEIZU_APPKEY = "MEIZU_APPKEY";

    private static final String TAG = "MTMeizuBusiness";

    /**
     * Set only by init: true once both credentials resolve, false when either is missing or init
     * throws. While it is false, the three push operations return at once.
     */
    private boolean isSupport;

    private String appId;
    private String appKey;
    /**
     * Last push id stored by onToken, passed to PushManager.switchPush by turnOnPush and
     * turnOffPush; it stays null until a non-empty token arrives.
     */
    private String token;

    /**
     * Marked volatile so the double-checked lock in getInstance hands other threads a fully built
     * object.
     */
    private static volatile MTMeizuBusiness instance;

    /**
     * Prefers the Bundle over manifest metadata, and an empty Bundle value is only logged.
     * Example: a stored "abc12345" yields "12345", while a value of exactly three characters
     * leaves an empty string that falls through to the manifest. A shorter value makes substring
     * throw, and the catch returns whatever appId held at that point.
     */
    private String getAppId(Context context, Bundle config) {
        String appId = null;
        try {
            if (config != null && config.containsKey(MEIZU_APPID)) {
                String configAppId = config.getString(MEIZU_APPID);
                if (TextUtils.isEmpty(configAppId)) {
                    MTCommonLog.w(TAG, "api config : MEIZU_APPID - not empty !");
                } else {
                    // configured values carry a 3-character prefix
                    appId = configAppId.substring(3);
                }
            }
            if (TextUtils.isEmpty(appId)) {
                //from manifest
                String metaDataAppId = MTGlobal.getMetaData(context, MEIZU_APPID);
                if (!TextUtils.isEmpty(metaDataAppId)) {
                    return metaDataAppId.substring(3);
                }
            }
        } catch (Throwable e) {
            I0_2.x(" config info error: MEIZU_APPID - ", TAG, e);
        }
        return appId;
    }

    /**
     * Same resolution as getAppId, applied to MEIZU_APPKEY: the Bundle first, then manifest
     * metadata, with the prefix stripped. Returns null when neither source gives a usable value.
     */
    private String getAppKey(Context context, Bundle config) {
        String appKey = null;
        try {
            if (config != null && config.containsKey(MEIZU_APPKEY)) {
                String configAppKey = config.getString(MEIZU_APPKEY);
                if (TextUtils.isEmpty(configAppKey)) {
                    MTCommonLog.w(TAG, "api config : MEIZU_APPKEY - not empty !");
                } else {
                    // configured values carry a 3-character prefix
                    appKey = configAppKey.substring(3);
                }
            }
            if (TextUtils.isEmpty(appKey)) {
                //from manifest
                String metaDataAppKey = MTGlobal.getMetaData(context, MEIZU_APPKEY);
                if (!TextUtils.isEmpty(metaDataAppKey)) {
                    return metaDataAppKey.substring(3);
                }
            }
        } catch (Throwable e) {
            I0_2.x(" config info error: MEIZU_APPKEY - ", TAG, e);
        }
        return appKey;
    }

    /**
     * The outer check skips the lock once the instance exists. The inner check stops two racing
     * threads from each creating one.
     */
    public static MTMeizuBusiness getInstance() {
        if (instance == null) {
            synchronized (MTMeizuBusiness.class) {
                if (instance == null) {
                    instance = new MTMeizuBusiness();
                }
            }
        }
        return instance;
    }

    /**
     * Bundle.getInt reads a missing notification_id as 0. A null message throws into the catch,
     * which only logs.
     */
    public void clearNotification(Context context, Bundle message) {
        try {
            if (!isSupport) {
                return;
            }
            int notificationId = message.getInt("notification_id");
            int[] notificationIds = {notificationId};
            PushManager.clearNotification(context, notificationIds);
        } catch (Throwable e) {
            StringUtils.logFailure(e, new StringBuilder("clearNotification failed "), TAG);
        }
    }

    /**
     * The id is checked before the key is read, so a missing id returns before the key lookup.
     * isSupport is set before register, and any throw resets it, so a partly finished init leaves
     * the other operations disabled. The id that PushManager.getPushId returns right after
     * register goes to onToken with from 1; an empty id is reported through onNode instead.
     */
    public void init(Context context, Bundle config) {
        try {
            appId = getAppId(context, config);
            if (TextUtils.isEmpty(appId)) {
                isSupport = false;
                MTCommonLog.e(TAG, "not support meizu push, meizu appId is empty");
                return;
            }

            appKey = getAppKey(context, config);
            if (TextUtils.isEmpty(appKey)) {
                isSupport = false;
                MTCommonLog.e(TAG, "not support meizu push, meizu appKey is empty");
                return;
            }

            isSupport = true;
            MTCommonLog.d(TAG, "support meizu push");
            PushManager.register(context, appId, appKey);

            String token = PushManager.getPushId(context);
            if (TextUtils.isEmpty(token)) {
                MTCommonLog.d(TAG, "onTokenFailed:get token is empty");
                onNode(context, 3003, 0, 3900, 1);
            } else {
                onToken(context, token, 1);
            }
        } catch (Throwable e) {
            isSupport = false;
            MTCommonLog.e(TAG, "init failed " + e.getMessage());
        }
    }

    /**
     * Sends every status report from this class, packing platform 3 with the caller's four values
     * for the main process.
     */
    public void onNode(Context context, int code, int mCode, int type, int from) {
        Bundle data = new Bundle();
        data.putByte("platform", (byte) 3);
        data.putInt("code", code);
        data.putInt("mCode", mCode);
        data.putInt("type", type);
        data.putInt("from", from);
        MTCommonPrivatesApi.sendMessageToMainProcess(context, 3022, data);
    }

    /**
     * The intent type only changes the log text; the real payload sits SM4-encoded inside the
     * self-defined JSON content. Nothing is forwarded unless decoding gives JSON with a message
     * id, and parse errors are logged and dropped.
     */
    public void onNotificationMessage(Context context, int intentType, MzPushMessage message) {
        try {
            String content = message.getSelfDefineContentString();
            if (TextUtils.isEmpty(content)) {
                MTCommonLog.d(TAG, "onNotificationMessage failed, defineContent is empty");
                return;
            }

            JSONObject json = new JSONObject(content);
            switch (intentType) {
                case 3002:
                    MTCommonLog.debugOnly(TAG, "onNotificationMessageArrived:" + MTCommonLog.toLogString(json));
                    MTCommonLog.d(TAG, "onNotificationMessageArrived");
                    break;
                case 3003:
                    MTCommonLog.debugOnly(TAG, "onNotificationMessageClicked:" + MTCommonLog.toLogString(json));
                    MTCommonLog.d(TAG, "onNotificationMessageClicked");
                    break;
                case 3004:
                    MTCommonLog.debugOnly(TAG, "onNotificationMessageDeleted:" + MTCommonLog.toLogString(json));
                    MTCommonLog.d(TAG, "onNotificationMessageDeleted");
                    break;
                default:
                    MTCommonLog.debugOnly(TAG, "onNotificationMessage:" + MTCommonLog.toLogString(json));
                    MTCommonLog.d(TAG, "onNotificationMessage");
                    break;
            }

            // MTMessageExtra wins when both keys are present. With neither key, optString passes
            // an empty string to the decoder.
            String separator = "MTMessageExtra";
            if (!json.has("MTMessageExtra") && json.has("JMessageExtra")) {
                separator = "JMessageExtra";
            }
            String contentDecode = SM4Util.decodeMessage(json.optString(separator));
            if (!TextUtils.isEmpty(contentDecode)) {
                JSONObject mtContent = new JSONObject(contentDecode);
                String messageId = NotificationUtil.getMessageId(mtContent);
                if (!TextUtils.isEmpty(messageId)) {
                    MTCommonLog.d(TAG, "onNotificationMessage messageId" + messageId);

                    // The fields may be nested under m_content or sit at the top level. An
                    // m_content that is not an object gives null, and the message is dropped.
                    JSONObject mContent = mtContent;
                    if (mtContent.has("m_content")) {
                        mContent = mtContent.optJSONObject("m_content");
                    }
                    if (mContent != null) {
                        String messageTitle = mContent.optString("n_title");
                        String messageContent = mContent.optString("n_content");
                        String intentUri = mContent.optString("n_intent_url");
                        JSONObject nExtra = mContent.optJSONObject("n_extras");
                        Bundle extra = NotificationUtil.convertJsonToBundle(nExtra);
                        // Unlike the other fields, n_target_event is read from the outer decoded
                        // object. An absent or empty array leaves an empty string.
                        JSONArray targetEvent = mtContent.optJSONArray("n_target_event");
                        String targetEventString = "";
                        if (targetEvent != null && targetEvent.length() > 0) {
                            targetEventString = targetEvent.toString();
                        }
                        String appkey = mContent.optString("n_appkey");

                        // Meizu's task id becomes the platform message id and its notify id
                        // becomes the notification id.
                        NotificationMessage notification = new NotificationMessage()
                                .setMessageId(messageId)
                                .setPlatform((byte) 3)
                                .setPlatformMessageId(message.getTaskId())
                                .setNotificationId(message.getNotifyId())
                                .setTitle(messageTitle)
                                .setContent(messageContent)
                                .setExtras(extra)
                                .setIntentUri(intentUri)
                                .setTargetEvent(targetEventString)
                                .setAppkey(appkey);

                        Bundle data = new Bundle();
                        data.putParcelable("message", notification);
                        MTPushPrivatesApi.init(context);
                        // The message goes to the main process under the same intentType it
                        // arrived with.
                        MTCommonPrivatesApi.sendMessageToMainProcess(context.getApplicationContext(), intentType, data);

                        // Only the event logged as arrived (3002) sends a second copy, to the
                        // remote process as 3500, and only when getNotificationState is true. That
                        // copy uses a new Bundle.
                        if (intentType == 3002 && NotificationUtil.getNotificationState(context)) {
                            data = new Bundle();
                            data.putParcelable("message", notification);
                            MTCommonPrivatesApi.sendMessageToRemoteProcess(context, 3500, data);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            StringUtils.logFailure(e, new StringBuilder("onNotificationMessage failed "), TAG);
        }
    }

    /**
     * An empty token returns before anything is stored, so an earlier token is kept. Otherwise the
     * token goes to the main process as 3021 with VoIP status 1, and the caller's from value is
     * then reported through onNode.
     */
    public void onToken(Context context, String token, int from) {
        if (TextUtils.isEmpty(token)) {
            MTCommonLog.d(TAG, "onToken:token is empty");
            return;
        }

        this.token = token;

        PlatformTokenMessage platformToken = new PlatformTokenMessage()
                .setPlatform((byte) 3)
                .setToken(token)
                .setVoipStatus(1);

        Bundle data = new Bundle();
        data.putParcelable("message", platformToken);
        MTPushPrivatesApi.init(context);
        MTCommonPrivatesApi.sendMessageToMainProcess(context.getApplicationContext(), 3021, data);
        onNode(context, 3008, 0, 3901, from);
    }

    /**
     * Uses the stored app id, key and token, then reports; while isSupport is false it returns
     * without reporting.
     */
    public void turnOffPush(Context context) {
        try {
            if (!isSupport) {
                return;
            }
            PushManager.switchPush(context, appId, appKey, token, false);
            onNode(context, 3102, 0, 3903, 0);
        } catch (Throwable e) {
            StringUtils.logFailure(e, new StringBuilder("turnOffPush failed "), TAG);
        }
    }

    /**
     * Mirror of turnOffPush, with switchPush set to true and its own onNode values.
     */
    public void turnOnPush(Context context) {
        try {
            if (!isSupport) {
                return;
            }
            PushManager.switchPush(context, appId, appKey, token, true);
            onNode(context, 3101, 0, 3902, 0);
        } catch (Throwable e) {
            StringUtils.logFailure(e, new StringBuilder("turnOnPush failed "), TAG);
        }
    }

}
