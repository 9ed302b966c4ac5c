/*
 * Asks the package manager of the holder's context for the package's info and answers true when it
 * is found.
 */
package app.call;

import android.content.pm.PackageManager;

import app.push2.PushContextHolder;

import java.util.concurrent.Callable;

/** Kind 1: whether the device's push service (com.hihonor.android.pushagent) is installed. */
public final class ContextCall implements Callable<Boolean> {
    public final int kind;
    public final PushContextHolder holder;

    public ContextCall(int kind, PushContextHolder holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public Boolean call() {
        try {
            holder.getContext().getPackageManager().getPackageInfo("com.hihonor.android.pushagent", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
