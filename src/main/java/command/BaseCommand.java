package command;

import app.push.task.Command;

/** A command that answers a request: its result code and request id. */
public class BaseCommand extends Command {
    public int resultCode;
    public String requestId;
}
