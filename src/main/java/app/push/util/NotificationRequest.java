package app.push.util;

/** A notification request of a type (a StatusType value). */
public final class NotificationRequest implements PushAction {
    public String type;
}
