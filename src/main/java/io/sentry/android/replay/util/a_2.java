package io.sentry.android.replay.util;

import app.push.task.PushHelper;

import java.util.List;

/** Kind 6: once a monitored capture request is done, its future leaves the monitor's list. */
public final class a_2 implements Runnable {
    public final Object owner;
    public final Object listener;
    public final Object future;
    public final int kind;

    public a_2(Object owner, Object listener, Object future, int kind) {
        this.owner = owner;
        this.listener = listener;
        this.future = future;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((List<?>) ((PushHelper) owner).holder).remove(future);
    }
}
