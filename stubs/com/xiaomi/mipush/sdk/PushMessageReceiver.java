// Stand-in for the Xiaomi push SDK's receiver base (closed SDK, no registry serves it). The SDK
// delivers to the app's receiver the action RECEIVE_MESSAGE with one of: a command result
// (key_command, key_arguments, key_result_code), a message (key_message, key_message_type 1
// arrived, 2 clicked) or a call message (key_call_payload).
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import bridge.ConnectionHelper;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra("key_command")) {
            MiPushCommandMessage message = new MiPushCommandMessage();
            message.command = intent.getStringExtra("key_command");
            message.commandArguments = intent.getStringArrayListExtra("key_arguments");
            message.resultCode = intent.getLongExtra("key_result_code", 0L);
            if ("register".equals(message.command)) {
                onReceiveRegisterResult(context, message);
            } else {
                onCommandResult(context, message);
            }
        } else if (intent.hasExtra("key_message")) {
            MiPushMessage message = (MiPushMessage) intent.getSerializableExtra("key_message");
            if (intent.getIntExtra("key_message_type", 1) == 2) {
                onNotificationMessageClicked(context, message);
            } else {
                onNotificationMessageArrived(context, message);
            }
        } else if (intent.hasExtra("key_call_payload")) {
            ConnectionHelper call = new ConnectionHelper();
            call.payload = intent.getStringExtra("key_call_payload");
            onCallMessage(call);
        }
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onCallMessage(ConnectionHelper message) {
    }
}
