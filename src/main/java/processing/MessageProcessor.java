package processing;

/** Kind 0 processes command results, any other kind data messages. */
public class MessageProcessor {
    public final int kind;

    public MessageProcessor(int kind) {
        this.kind = kind;
    }
}
