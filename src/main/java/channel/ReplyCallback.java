package channel;

/** The answer to a message sent on a named channel. */
public interface ReplyCallback {
    void reply(Object reply);
}
