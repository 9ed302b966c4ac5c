// Stand-in for a media player library internal under a renamed package (no public twin).
package listeners;

public interface EventConsumer {
    void accept(Object event);
}
