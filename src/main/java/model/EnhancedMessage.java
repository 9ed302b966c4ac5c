package model;

/** An enhanced data message (type 4117). */
public final class EnhancedMessage extends BaseMessage {
    public String content;

    @Override
    public int getType() {
        return 4117;
    }
}
