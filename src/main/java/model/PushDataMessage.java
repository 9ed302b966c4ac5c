package model;

/** A data message (type 4103); kind 1 revokes a shown notification. */
public class PushDataMessage extends BaseMessage {
    public int messageKind;
    public int notifyId;
    public int eventType;
    public String id;
    public String extra;
    public String source;
    public String property;
    public String content;

    @Override
    public int getType() {
        return 4103;
    }
}
