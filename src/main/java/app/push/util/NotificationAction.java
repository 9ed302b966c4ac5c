package app.push.util;

import java.util.HashMap;

/** An action the client sends to the push service: app id, type, id and extras. */
public class NotificationAction {
    public String appId;
    public String type;
    public String id;
    public HashMap extras;
    public boolean requireAck = true;

    public void setRequireAck(boolean requireAck) {
        this.requireAck = requireAck;
    }
}
