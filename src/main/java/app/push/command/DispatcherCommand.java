package app.push.command;

import app.push.task.Command;

/** The dispatch environment and area to use. */
public class DispatcherCommand extends Command {
    public int environment;
    public int area;
}
