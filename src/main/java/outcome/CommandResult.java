/*
 * Carries a command number, response code and content text, and prints all three in its string
 * form.
 */
package outcome;

import model.BaseMessage;

/** The push service's answer to a command (type 4105). */
public class CommandResult extends BaseMessage {
    public int command;
    public int responseCode;
    public String content;

    @Override
    public int getType() {
        return 4105;
    }

    @Override
    public String toString() {
        return "CommandResult{command=" + this.command + ", code=" + this.responseCode + ", content=" + this.content + "}";
    }
}
