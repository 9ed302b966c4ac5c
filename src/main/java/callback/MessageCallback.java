package callback;

import android.content.Context;

import java.util.List;

import message.NotifyMessage;

/** The app's push callbacks for click, publish, unbind, tag list and log results. */
public interface MessageCallback {
    void onThirdNotificationMessageClicked(Context context, String message);

    void onPublish(Context context, int code, String requestId);

    void onUnBind(Context context, int code, String token);

    void onNotificationMessageClicked(Context context, NotifyMessage message);

    void onListTags(Context context, int code, List tags, String requestId);

    void onLog(Context context, String content, int level, boolean forceOutput);
}
