// Stand-in for the push core's message bus (closed push SDK, no registry serves it). The core
// keeps each platform token it is sent (3021) and hands every message on to the app as a
// broadcast inside its own package: the main process's action, or the remote process's (3500).
package com.brinomex.privates.common.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brinomex.privates.push.api.PlatformTokenMessage;
import com.brinomex.privates.push.cache.MTPushConfig;

public class MTCommonPrivatesApi {

    public static final String ACTION_MAIN_PROCESS = "com.brinomex.privates.intent.MAIN_PROCESS_MESSAGE";
    public static final String ACTION_REMOTE_PROCESS = "com.brinomex.privates.intent.REMOTE_PROCESS_MESSAGE";
    public static final String EXTRA_WHAT = "what";

    public static void sendMessageToMainProcess(Context context, int what, Bundle data) {
        if (what == 3021) {
            PlatformTokenMessage token = data.getParcelable("message");
            if (token != null) {
                MTPushConfig.setPlatformToken(context, token.getPlatform(), token.getToken());
            }
        }
        send(context, ACTION_MAIN_PROCESS, what, data);
    }

    public static void sendMessageToRemoteProcess(Context context, int what, Bundle data) {
        send(context, ACTION_REMOTE_PROCESS, what, data);
    }

    private static void send(Context context, String action, int what, Bundle data) {
        Intent intent = new Intent(action).setPackage(context.getPackageName()).putExtra(EXTRA_WHAT, what);
        if (data != null) {
            intent.putExtras(data);
        }
        context.sendBroadcast(intent);
    }
}
