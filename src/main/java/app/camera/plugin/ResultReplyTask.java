package app.camera.plugin;

import replies.MessageReply;

/** The answer to a camera call from Dart that returns a result, sent back through reply. */
public class ResultReplyTask extends ReplyTask {
    public ResultReplyTask(MessageReply reply) {
        super(reply);
    }
}
