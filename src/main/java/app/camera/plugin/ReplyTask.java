package app.camera.plugin;

import java.util.ArrayList;

import replies.MessageReply;

/**
 * The answer to a camera call from Dart that returns nothing: values is the wrapped result sent
 * back through reply.
 */
public class ReplyTask {
    public final ArrayList<Object> values = new ArrayList<>();
    public final MessageReply reply;

    public ReplyTask(MessageReply reply) {
        this.reply = reply;
    }
}
