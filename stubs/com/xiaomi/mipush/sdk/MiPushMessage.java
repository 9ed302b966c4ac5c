// Stand-in for the Xiaomi push SDK's message (closed SDK, no registry serves it).
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Keeps only four fields; Xiaomi's message also carries title, description, topic and extras.
 */
public class MiPushMessage implements Serializable {
    public String messageId;
    public int notifyId;
    public String content;
    public boolean notified;

    public String getMessageId() {
        return messageId;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public String getContent() {
        return content;
    }

    public boolean isNotified() {
        return notified;
    }

    @Override
    public String toString() {
        return "MiPushMessage{messageId=" + messageId + ", notifyId=" + notifyId + ", notified=" + notified + "}";
    }
}
