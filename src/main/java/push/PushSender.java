package push;

/** The push sender, once one has been made; the share policy check asks whether it exists. */
public final class PushSender {
    private static volatile PushSender instance;

    public PushSender() {
        instance = this;
    }

    public static PushSender getInstance() {
        return instance;
    }
}
