package app.player;

/** A message of a given type and payload for a target, marked processed once handled. */
public final class PlayerMessage {
    /** Receives the player's messages. */
    public interface Target {
        void handleMessage(int type, Object payload) throws PlayerException;
    }

    public final Target target;
    public final int type;
    public final Object payload;
    private boolean delivered;
    private boolean processed;

    public PlayerMessage(Target target, int type, Object payload) {
        this.target = target;
        this.type = type;
        this.payload = payload;
    }

    /** Marks the message processed (and delivered, when it was), and wakes any thread waiting on it. */
    public synchronized void markProcessed(boolean isDelivered) {
        delivered |= isDelivered;
        processed = true;
        notifyAll();
    }
}
