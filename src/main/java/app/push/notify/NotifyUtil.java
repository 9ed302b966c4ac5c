/*
 * Static helpers that copy a notification's skip type, skip content, extras and target into a new
 * ClickInfo, and read the content field of either object.
 */
package app.push.notify;

import app.push.model.ClickInfo;
import app.push.model.NotifyItem;

/** Reads a notification's click action and the text its signature covers. */
public final class NotifyUtil {
    public static ClickInfo parseClickInfo(NotifyItem item) {
        ClickInfo info = new ClickInfo();
        // skipType becomes type and skipContent becomes content, so a ClickInfo's content is the
        // click action's text, not the notification body.
        info.type = item.skipType;
        info.content = item.skipContent;
        info.extras = item.extras;
        info.targetType = item.targetType;
        info.target = item.target;
        return info;
    }

    public static String extractContent(NotifyItem item) {
        return item.content;
    }

    public static String extractContent(ClickInfo info) {
        return info.content;
    }
}
