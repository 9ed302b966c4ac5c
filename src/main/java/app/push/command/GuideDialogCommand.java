package app.push.command;

import app.push.task.Command;

/** The user's answer to the notification guide dialog. */
public class GuideDialogCommand extends Command {
    public int result;
}
