package command;

import app.push.task.Command;

/** The result of a bind or unbind request: result code and client token. */
public class UnbindCommand extends Command {
    public int code;
    public String clientToken;
}
