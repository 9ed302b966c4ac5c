package app.push.util;

/** What a push message carries: a notification or a command, as a request or its result. */
public interface PushAction {
}
