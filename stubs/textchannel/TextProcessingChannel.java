// Stand-in for a Flutter embedding internal under a renamed package (no registry serves Flutter).
package textchannel;

import java.util.HashMap;

/** The process-text channel and the handler its calls go to. */
public class TextProcessingChannel {
    public interface Handler {
        void processTextAction(String id, String text, boolean readOnly, ChannelReply reply);

        HashMap<String, String> queryTextActions();
    }

    public Handler handler;
}
