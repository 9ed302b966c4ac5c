package app.push.util;

/** Kinds of push message; code is the kind's wire value, and Notification and Command carry a sub type. */
public enum ConnectionType {
    Registration(1), UnRegistration(2), Subscription(3), UnSubscription(4), SendMessage(5), AckMessage(6),
    SetConfig(7), ReportFeedback(8), Notification(9), Command(10), MultiConnectionBroadcast(11), MultiConnectionResult(12);

    public final int code;

    ConnectionType(int code) {
        this.code = code;
    }
}
