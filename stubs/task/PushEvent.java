// Stand-in for the vivo push client SDK under a renamed package (a closed vendor SDK that no registry serves).
package task;

/** A push event and its command. */
public class PushEvent {
    public final Object command;

    public PushEvent(Object command) {
        this.command = command;
    }
}
