package model;

/** A call-kit data message (type 4120). */
public final class CallkitMessage extends BaseMessage {
    public String content;
    public int callType;

    @Override
    public int getType() {
        return 4120;
    }
}
