/*
 * Receives OPPO callkit data messages, parses their content as JSON and relays msg_id, extraData
 * (stored as extra_data) and appkey to the main process as message 3025, tagged with platform byte
 * 4. Null messages and empty content are dropped. Any parse or send failure is caught and logged,
 * so the receiver never throws.
 */
package com.brinomex.privates.push.platform.oppo.callback;

import oppocallkit.CallkitMessageReceiver;

import oppomessage.CallkitDataMessage;

import android.os.Bundle;
import android.text.TextUtils;

import com.brinomex.privates.common.api.MTCommonPrivatesApi;
import com.brinomex.privates.common.log.MTCommonLog;

import util.StringUtils;

import org.json.JSONObject;

public class MTOppoVoipService extends CallkitMessageReceiver {
    private static final String TAG = "MTOppoVoipService";

    @Override
    public void onCallkitMessageReceived(CallkitDataMessage callkitDataMessage) {
        try {
            MTCommonLog.d(TAG, "onCallkitMessageReceived is called. " + callkitDataMessage);

            if (callkitDataMessage == null ) {
                MTCommonLog.d(TAG, "callkitDataMessage was null");
                return;
            }

            String messageJsonStr = callkitDataMessage.content;
            if (TextUtils.isEmpty(messageJsonStr)) {
                return;
            }
            // Malformed content makes this constructor throw, which the catch below logs, and
            // nothing is sent.
            JSONObject jsonObject = new JSONObject(messageJsonStr);
            Bundle bundle = new Bundle();
            bundle.putByte("platform", (byte) 4);
            // optString with an empty default turns missing keys into empty strings instead of
            // failing; for example, content {"msg_id":"7"} yields msg_id "7" with empty extra_data
            // and appkey.
            bundle.putString("msg_id", jsonObject.optString("msg_id", ""));
            bundle.putString("extra_data", jsonObject.optString("extraData", ""));
            bundle.putString("appkey", jsonObject.optString("appkey", ""));
            MTCommonPrivatesApi.sendMessageToMainProcess(this, 3025, bundle);
        } catch (Throwable throwable) {
            StringUtils.logWithMessage(throwable, new StringBuilder("handleVoipMessage error: "), TAG);
        }
    }
}
