// Stand-in for the Meizu push SDK's message (closed SDK, no registry serves it).
package com.meizu.cloud.pushsdk.handler;

import java.io.Serializable;

public class MzPushMessage implements Serializable {
    public String taskId;
    public int notifyId;
    public String selfDefineContentString;

    public String getTaskId() {
        return taskId;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }
}
