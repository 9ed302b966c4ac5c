package app.push.command;

import app.push.task.Command;

/** Withdraws a shown notification; the notify id is signed. */
public class UndoMsgCommand extends Command {
    public long notifyId = -1L;
    public long messageId;
    public String signature;
}
