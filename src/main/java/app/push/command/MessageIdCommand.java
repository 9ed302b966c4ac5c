/*
 * A command of type 2006 carrying one message id that is fixed at construction.
 */
package app.push.command;

import app.push.task.Command;

/** Acknowledges a message by id. */
public class MessageIdCommand extends Command {
    public final String messageId;

    public MessageIdCommand(String messageId) {
        super(2006);
        this.messageId = messageId;
    }
}
