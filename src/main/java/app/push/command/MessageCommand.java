package app.push.command;

import app.push.model.MessageItem;

/** A pass-through, expired or call message. */
public class MessageCommand extends SignedCommand {
    public MessageItem messageItem;
}
