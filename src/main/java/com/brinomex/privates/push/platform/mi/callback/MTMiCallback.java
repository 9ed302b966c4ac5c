/*
 * Receives Mi push callbacks and relays them to the main process or to MTMiBusiness. Both
 * registration callbacks apply the same checks. Only the "register" command is handled. A non-zero
 * result code or an empty first argument is reported through onNode. Otherwise the first argument
 * goes to onToken as the token, with source type 2. Notifications that arrive are always
 * forwarded, but clicked ones only when the SDK version name starts with "3". onCallMessage sets
 * the Mi VoIP status to 2, re-uploads any stored Mi token and forwards fields from a JSON payload.
 */
package com.brinomex.privates.push.platform.mi.callback;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import bridge.ConnectionHelper;

import com.brinomex.privates.common.api.MTCommonPrivatesApi;
import com.brinomex.privates.common.global.MTGlobal;
import com.brinomex.privates.common.log.MTCommonLog;
import com.brinomex.privates.push.api.MTPushPrivatesApi;
import com.brinomex.privates.push.cache.MTPushConfig;
import com.brinomex.privates.push.platform.mi.MTMiHelper;
import com.brinomex.privates.push.platform.mi.business.MTMiBusiness;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import util.StringUtils;

import org.json.JSONObject;

public class MTMiCallback extends PushMessageReceiver {

    private static final String TAG = "MTMiCallback";

    /**
     * Factory that returns a fresh receiver on every call; no instance is cached.
     */
    public static PushMessageReceiver getPushMessageReceiver() {
        return new MTMiCallback();
    }


    @Override
    public void onCallMessage(ConnectionHelper context) {
        try {
            if (context == null) {
                return;
            }
            Context applicationContext = MTGlobal.context;
            if (applicationContext == null) {
                return;
            }
            // Set before the token upload and before the payload check, so a null payload still
            // leaves the status at 2 and the stored token re-uploaded.
            MTMiHelper.sVoipStatus = 2;
            String token = MTPushConfig.getPlatformToken(applicationContext, (byte) 1);
            if (!TextUtils.isEmpty(token)){
                MTMiBusiness.getInstance().uploadToken(applicationContext, token);
            }
            String content = context.payload;
            if (content == null){
                return;
            }
            // An invalid JSON payload throws here; the catch below logs it and nothing is sent.
            // Missing keys become empty strings, and the "extraData" key is sent under
            // "extra_data".
            JSONObject json = new JSONObject(content);
            Bundle data = new Bundle();
            data.putByte("platform", (byte) 1);
            data.putString("msg_id", json.optString("msg_id", ""));
            data.putString("extra_data", json.optString("extraData", ""));
            data.putString("appkey", json.optString("appkey", ""));
            MTCommonPrivatesApi.sendMessageToMainProcess(applicationContext, 3025, data);

        } catch (Throwable e) {
            StringUtils.logError(e, new StringBuilder("onCallMessage error: "), TAG);
        }
    }
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {

        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The first command argument is the token; it is null when the list is null or empty.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if (!"register".equals(command)) {
            return;
        }

        if (message.getResultCode() != 0) {

            // The platform result code is narrowed to int and passed as the failure code.
            MTMiBusiness.getInstance().onNode(context, 3004,(int) message.getResultCode(), 3900, 2);
            return;
        }

        if (TextUtils.isEmpty(cmdArg1)) {
            MTCommonLog.d(TAG, "onTokenFailed:callback token is empty");
            // A successful result that carries no token is reported with the fixed failure code 2.
            MTMiBusiness.getInstance().onNode(context, 3004,2, 3900, 2);
            return;
        }


        MTCommonLog.d(TAG, "onTokenSuccess:onCommandResult callback token is "+cmdArg1);
        MTMiBusiness.getInstance().onToken(context, cmdArg1, 2);


    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {

        MTMiBusiness.getInstance().onNotificationMessage(context, 3002, message);

    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {

        // Clicks are forwarded only for version names starting with "3"; for any other version the
        // click is dropped here.
        if (MTPushPrivatesApi.SDK_VERSION_NAME.startsWith("3")) {
            MTMiBusiness.getInstance().onNotificationMessage(context, 3003, message);
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {

        // Same flow as onCommandResult, differing only in the log text.
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if (!"register".equals(command)) {
            return;
        }

        if (message.getResultCode() != 0) {

            MTMiBusiness.getInstance().onNode(context, 3004, (int) message.getResultCode(), 3900, 2);
            return;
        }

        if (TextUtils.isEmpty(cmdArg1)) {
            MTCommonLog.d(TAG, "onTokenFailed:callback token is empty");
            MTMiBusiness.getInstance().onNode(context, 3004, 2, 3900, 2);
            return;
        }


        MTCommonLog.d(TAG, "onTokenSuccess:onReceiveRegisterResult callback token is "+cmdArg1);
        MTMiBusiness.getInstance().onToken(context, cmdArg1, 2);

    }


}
