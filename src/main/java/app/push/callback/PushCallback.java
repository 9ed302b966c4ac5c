/*
 * Callbacks the push client makes into the app: the registration id, bind results, tag and alias
 * set and delete results with their success and failure lists, the guide dialog answer, and
 * pass-through messages.
 */
package app.push.callback;

import android.content.Context;

import java.util.ArrayList;

import app.push.model.MessageItem;
import callback.MessageCallback;

/** The app's push callback: registration, bind, tag and alias results, messages. */
public interface PushCallback extends MessageCallback {
    void onReceiveRegId(Context context, String regId);

    void onBind(Context context, int code, String appId);

    /**
     * success and fail list the entries that did and did not take effect. requestId ties the
     * result back to the request that asked for it.
     */
    void onSetTags(Context context, int code, ArrayList success, ArrayList fail, String requestId);

    void onSetAlias(Context context, int code, ArrayList success, ArrayList fail, String requestId);

    void onDelTags(Context context, int code, ArrayList success, ArrayList fail, String requestId);

    void onDelAlias(Context context, int code, ArrayList success, ArrayList fail, String requestId);

    void onNotifyGuideDialogResult(int result);

    void onTransmissionMessage(Context context, MessageItem message);

    /**
     * Gets only the message, with no context.
     */
    void onTransmissionMessageExpired(MessageItem message);
}
