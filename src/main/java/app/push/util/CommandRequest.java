package app.push.util;

/** A command request (a CommandType name). */
public final class CommandRequest implements PushAction {
    public String command;
}
