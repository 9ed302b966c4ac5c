// Stand-in for the vivo push client SDK under a renamed package (a closed vendor SDK that no registry serves).
package command;

/** The command of an arrived notification. */
public class NotificationArrivedCommand {
    public final long messageId;

    public NotificationArrivedCommand(long messageId) {
        this.messageId = messageId;
    }
}
