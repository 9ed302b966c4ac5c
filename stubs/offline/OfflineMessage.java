// Stand-in for the vivo push client SDK under a renamed package (a closed vendor SDK that no registry serves).
package offline;

/** A message's node chain to report later. */
public class OfflineMessage {
    public final String messageId;
    public String nodeArrayInfo;

    public OfflineMessage(String messageId) {
        this.messageId = messageId;
    }
}
