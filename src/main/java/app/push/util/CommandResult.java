package app.push.util;

/** A command result (a CommandType name). */
public final class CommandResult implements PushAction {
    public String command;
}
