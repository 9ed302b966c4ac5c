// Stand-in for a Flutter embedding internal under a renamed package (no registry serves Flutter).
package engine;

/** A key event sent to the framework and the callback its answer goes to. */
public class KeyEventReply {
    public final Object callback;

    public KeyEventReply(Object callback) {
        this.callback = callback;
    }
}
