package app.push.model;

import message.NotifyMessage;

/** What a notification click does: skip type and content, and the notification's target. */
public class ClickInfo extends NotifyMessage {
    public int type;
    public int targetType;
    public String target;

    @Override
    public String toString() {
        return "ClickInfo{type=" + this.type + ", content=" + this.content + "}";
    }
}
