// Stand-in for the OPPO call kit's data message (closed SDK, no registry serves it): the call's
// JSON content.
package oppomessage;

public class CallkitDataMessage {
    public String messageId;
    public String content;

    @Override
    public String toString() {
        return "CallkitDataMessage{messageId=" + messageId + ", content=" + content + "}";
    }
}
