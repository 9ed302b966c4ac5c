/*
 * A chain step that lets a command through only when its first slot holds an Intent and its type
 * is positive; otherwise it logs a warning and returns false.
 */
package nodes;

import android.content.Context;
import android.content.Intent;

import app.bridge2.SharedState;
import app.core.ServiceCore;
import support.LogUtil;

/** Stops the chain for a command without an intent or a known type. */
public final class CheckNode extends Node {
    /**
     * One lock shared by every CheckNode, so checks run one at a time across instances.
     */
    public static final Object lock = new Object();

    public CheckNode(String name, SharedState command, ServiceCore chain) {
        super(name, command, chain);
    }

    @Override
    public boolean handle(Context context) {
        synchronized (lock) {
            // For example, a type of 0 or -1 stops the chain.
            if (!(this.command.first instanceof Intent) || this.command.getType() <= 0) {
                LogUtil.warn(this.name, "invalid command");
                return false;
            }
            return true;
        }
    }
}
