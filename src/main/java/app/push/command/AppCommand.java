/*
 * One class serves both directions: bind picks command type 2002 for bind and 2003 for unbind,
 * fixed at construction, while the other fields are filled in afterwards.
 */
package app.push.command;

import app.push.task.Command;

/** Turns push on (bind) or off (unbind) for a package. */
public class AppCommand extends Command {
    public final boolean bind;
    public String packageName;
    public Object source;
    public String extra;
    public String appId;
    public String apiKey;
    public String requestId;
    public int version;
    public int mode;
    /**
     * Stays -1 until a client type is assigned.
     */
    public int clientType = -1;

    public AppCommand(boolean bind, String packageName) {
        super(bind ? 2002 : 2003);
        this.bind = bind;
        this.packageName = packageName;
    }
}
