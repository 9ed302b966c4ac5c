package app.push.callback;

/** A call message: id and content. */
public class CallMessage {
    public String messageId;
    public String content;
}
