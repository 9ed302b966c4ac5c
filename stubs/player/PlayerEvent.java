// Stand-in for a media player library internal under a renamed package (no public twin).
package player;

/** A named player event. */
public class PlayerEvent {
    public final String name;

    public PlayerEvent(String name) {
        this.name = name;
    }
}
