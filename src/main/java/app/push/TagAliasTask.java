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
    public final int id;
    public final ArrayList tags;
    public final ArrayList aliases;
    public final String category;
    public final int taskType;

    public TagAliasTask(CommandTask commandTask, int i, ArrayList tags, ArrayList aliases, String category, int taskType) {
        this.taskType = taskType;
        this.owner = commandTask;
        this.id = i;
        this.tags = tags;
        this.aliases = aliases;
        this.category = category;
    }

    @Override
    public final void run() {
        // taskType 0 reports deleted tags. Every other value reports deleted aliases, with the
        // same arguments in the same order.
        switch (this.taskType) {
            case 0:
                CommandTask commandTask = this.owner;
                PushCallback pushCallback = commandTask.callback;
                Context context = commandTask.context;
                ArrayList arrayList = this.aliases;
                String str = this.category;
                pushCallback.onDelTags(context, this.id, this.tags, arrayList, str);
                return;
            default:
                CommandTask commandTask2 = this.owner;
                PushCallback pushCallback2 = commandTask2.callback;
                Context context2 = commandTask2.context;
                ArrayList arrayList2 = this.aliases;
                String str2 = this.category;
                pushCallback2.onDelAlias(context2, this.id, this.tags, arrayList2, str2);
                return;
        }
    }
}
