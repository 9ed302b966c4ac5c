/*
 * Hands one tag or alias result to the owner's callback, together with the owner's context, result
 * code, success and fail lists, and request id.
 */
package app.push;

import java.util.ArrayList;

/** Delivers a set-tags (kind 0) or set-alias result to the app callback. */
public final class SetTagAliasTask implements Runnable {
    public final CommandTask owner;
    public final int code;
    public final ArrayList success;
    public final ArrayList fail;
    public final String requestId;
    public final int kind;

    public SetTagAliasTask(CommandTask owner, int code, ArrayList success, ArrayList fail, String requestId, int kind) {
        this.owner = owner;
        this.code = code;
        this.success = success;
        this.fail = fail;
        this.requestId = requestId;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Every kind other than 0, for example 1, goes to onSetAlias. Neither delete callback is
        // reached from here.
        if (this.kind == 0) {
            this.owner.callback.onSetTags(this.owner.context, this.code, this.success, this.fail, this.requestId);
        } else {
            this.owner.callback.onSetAlias(this.owner.context, this.code, this.success, this.fail, this.requestId);
        }
    }
}
