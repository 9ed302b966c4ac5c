// Stand-in for a media player library internal under a renamed package (no public twin).
package listeners;

/** An event delivered to one listener. */
public interface ListenerEvent {
    void invoke(Object listener);
}
