package app.push.command;

import app.push.task.Command;

/** A command from the push service whose content is signed. */
public class SignedCommand extends Command {
    public long messageId;
    public String content;
    public String signature;
}
