/*
 * Defers handing a result to its holder: the constructor stores all three values, and run later
 * passes result to holder.accept without reading kind.
 */
package app.runner;

import app.async.ResultHolder;

/** Hands a result to its holder (kind 17). */
public final class ResultRunnable implements Runnable {
    public final int kind;
    public final ResultHolder holder;
    public final Object result;

    public ResultRunnable(int kind, ResultHolder holder, Object result) {
        this.kind = kind;
        this.holder = holder;
        this.result = result;
    }

    @Override
    public void run() {
        // A null holder fails here, when run, not at construction.
        this.holder.accept(this.result);
    }
}
