package nodes;

import android.content.Context;
import android.content.Intent;

import app.bridge2.SharedState;
import app.core.ServiceCore;
import storage.Store;

/**
 * Kind 1 counts the command in the worker's store; kind 0 hands the command intent to this app's
 * own push receiver.
 */
public final class DispatchNode extends Node {
    public final int kind;

    public DispatchNode(String name, SharedState command, ServiceCore chain, int kind) {
        super(name, command, chain);
        this.kind = kind;
    }

    @Override
    public boolean handle(Context context) {
        if (this.kind == 1) {
            if (this.chain.second instanceof Store) {
                ((Store) this.chain.second).handled++;
            }
            return true;
        }
        Intent intent = new Intent((Intent) this.command.first);
        intent.setAction("com.vivo.pushclient.action.RECEIVE");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
        return true;
    }
}
