package channel;

/** Handles a message arriving on a named channel and answers through reply. */
public interface MessageHandlerCallback {
    void onMessage(Object message, ReplyCallback reply);
}
