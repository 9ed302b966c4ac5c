package app.push.util;

/** A notification result of a type (a StatusType value). */
public final class NotificationResult implements PushAction {
    public String type;
}
