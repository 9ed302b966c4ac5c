package app.push.util;

/** What a sent action is about. */
public enum ActionType {
    Registration, Notification, Command
}
