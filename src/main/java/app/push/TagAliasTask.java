package app.push;

import app.push.callback.PushCallback;

import java.util.ArrayList;

import android.content.Context;

/**
 * Delivers a tag or alias deletion result to the owner's callback, using the owner's context.
 */
public final class TagAliasTask implements Runnable
{
    public final CommandTask owner;
    public final int code;
    public final ArrayList success;
    public final ArrayList fail;
    public final String requestId;
    public final int kind;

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
                CommandTask commandTask = this.owner;
                PushCallback pushCallback = commandTask.callback;
                Context context = commandTask.context;
                ArrayList arrayList = this.fail;
                String str = this.requestId;
                pushCallback.onDelTags(context, this.code, this.success, arrayList, str);
                return;
            default:
                CommandTask commandTask2 = this.owner;
                PushCallback pushCallback2 = commandTask2.callback;
                Context context2 = commandTask2.context;
                ArrayList arrayList2 = this.fail;
                String str2 = this.requestId;
                pushCallback2.onDelAlias(context2, this.code, this.success, arrayList2, str2);
                return;
        }
    }
}
