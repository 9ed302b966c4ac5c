package app.push.command;

import app.push.task.Command;

/** Tells the push service the client's capabilities. */
public class ConfigCommand extends Command {
    public int clientFlags;

    public ConfigCommand(int type) {
        super(type);
    }
}
