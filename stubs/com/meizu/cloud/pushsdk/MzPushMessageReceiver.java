// Stand-in for the Meizu push SDK's receiver base (closed SDK, no registry serves it). The push
// service delivers a notification event as the action RECEIVE with the message (extra "message")
// and its kind (extra "type": 1 arrived, 2 clicked, 3 deleted).
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.MzPushMessage;

public abstract class MzPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE = "com.meizu.cloud.pushsdk.action.RECEIVE";

    @Override
    public void onReceive(Context context, Intent intent) {
        MzPushMessage message = (MzPushMessage) intent.getSerializableExtra("message");
        if (message == null) {
            return;
        }
        switch (intent.getIntExtra("type", 0)) {
            case 1:
                onNotificationArrived(context, message);
                break;
            case 2:
                onNotificationClicked(context, message);
                break;
            case 3:
                onNotificationDeleted(context, message);
                break;
            default:
                break;
        }
    }

    public void onNotificationArrived(Context context, MzPushMessage message) {
    }

    public void onNotificationClicked(Context context, MzPushMessage message) {
    }

    public void onNotificationDeleted(Context context, MzPushMessage message) {
    }
}
