/*
 * Delivers the result of a tag or alias deletion to the owning CommandTask's callback, on
 * whichever thread runs it, passing the owner's context, the result code, the succeeded and failed
 * lists and the request id.
 */
package app.push;

import java.util.ArrayList;

public final class TagAliasTask implements Runnable
{
    public final CommandTask owner;
    public final int code;
    public final ArrayList success;
    public final ArrayList fail;
    public final String requestId;
    public final int kind;

    /**
     * The lists are kept as given and passed straight to the callback; every field is final and
     * set here, before run can read it.
     */
    public TagAliasTask(CommandTask owner, int code, ArrayList success, ArrayList fail, String requestId, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.code = code;
        this.success = success;
        this.fail = fail;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        // kind 0 reports deleted tags. Every other value reports deleted aliases, with the
        // same arguments in the same order.
        switch (this.kind) {
            case 0:
                this.owner.callback.onDelTags(this.owner.context, this.code, this.success, this.fail, this.requestId);
                return;
            default:
                this.owner.callback.onDelAlias(this.owner.context, this.code, this.success, this.fail, this.requestId);
                return;
        }
    }
}
