package app.push.callback;

/** A push callback that also takes call messages. */
public interface CallMessageCallback extends PushCallback {
    void onCallMessage(CallMessage message);
}
