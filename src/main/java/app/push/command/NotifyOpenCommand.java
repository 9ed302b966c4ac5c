package app.push.command;

/** Command handed on to its result task (see CommandTask). */
public class NotifyOpenCommand extends command.LogCommand {
}
