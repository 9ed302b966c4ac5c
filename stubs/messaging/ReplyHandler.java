// Stand-in for a Flutter embedding internal under a renamed package (no registry serves Flutter).
package messaging;

/** Receives the framework's reply to a key event. */
public interface ReplyHandler {
    void onKeyEventReply(Object message);
}
