// Stand-in for the vivo push SDK's notification message (closed SDK, no registry serves it).
package vivomodel;

import java.io.Serializable;

public class VivoMessage implements Serializable {
    public long msgId;
    public String title;
    public String content;
    public String intentUri;

    @Override
    public String toString() {
        return "VivoMessage{msgId=" + msgId + ", title=" + title + ", content=" + content + ", intentUri=" + intentUri + "}";
    }
}
