package app.push.model;

/** A pass-through message: type 0 plain, 1 expired, 2 call. */
public class MessageItem {
    public int type;
    public long messageId;
    public String content;
    public String callContent;
    public int targetType;

    public String getContent() {
        return this.content;
    }
}
