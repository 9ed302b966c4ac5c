/*
 * Builds a JSON "finish" message holding the current time and the certify id as TransactionId. It
 * logs the message and sends it through WebSocketManager tagged "finish".
 */
package com.alrodor.identity.service;

import com.alrodor.identity.base.log.xLogger;
import com.alrodor.identity.platform.IdentityCenter;
import com.alrodor.identity.platform.log.RecordService;
import com.alrodor.identity.platform.network.wss.WebSocketManager;
import com.alrodor.identity.platform.network.wss.WsMessage;

import org.json.JSONException;
import org.json.JSONObject;

public final class FinishWssTask implements Runnable {

    @Override
    public void run() {
        try {
            JSONObject message = new JSONObject();
            message.put("Type", "finish");
            message.put("Timestamp", System.currentTimeMillis());
            message.put("TransactionId", IdentityCenter.getInstance().getCertifyId());
            xLogger.d("IdentityFaceService", "send websocket" + message);
            WebSocketManager.getInstance().sendText(new WsMessage(message.toString()), "finish");
        } catch (JSONException e) {
            RecordService.getInstance().recordException(e);
        }
    }
}
