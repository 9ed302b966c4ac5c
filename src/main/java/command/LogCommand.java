package command;

import app.push.task.Command;

/** A log line the push service asks the app to write. */
public class LogCommand extends Command {
    public String content;
    public int level;
    public boolean forceOutput;
}
