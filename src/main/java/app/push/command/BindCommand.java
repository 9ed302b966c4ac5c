package app.push.command;

import command.UnbindCommand;

/** The result of a bind or unbind: code and client token, with the app id and extra data. */
public class BindCommand extends UnbindCommand {
    public String appId;
    public String extra;
}
