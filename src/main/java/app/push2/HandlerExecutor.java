/*
 * Adapts either an Android Handler or another Executor to the Executor interface, chosen by an
 * integer kind fixed at construction. The no-argument constructor gives kind 1 posting to the main
 * looper.
 */
package app.push2;

import android.os.Handler;
import android.os.Looper;

import app.exec.RunnableWrapper;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class HandlerExecutor implements Executor {
    // Kinds 0-3 post to a Handler target; any other kind delegates to an Executor target.
    public final int kind;
    public final Object target;
    
    @Override
    public final void execute(Runnable runnable) {
        // A Handler refuses a post when its looper is quitting. Kinds 2 and 3 turn that refusal
        // into RejectedExecutionException, while kinds 0 and 1 ignore it and the runnable is not
        // run. Other kinds wrap the runnable in RunnableWrapper with argument 0 before delegating.
        switch (this.kind) {
            default: {
                ((Executor)this.target).execute(new RunnableWrapper(runnable, 0));
                break;
            }
            case 3: {
                final Handler handler = (Handler)this.target;
                Objects.requireNonNull(runnable);
                if (handler.post(runnable)) {
                    break;
                }
                throw new RejectedExecutionException(handler + " is shutting down");
            }
            case 2: {
                final Handler handler2 = (Handler)this.target;
                Objects.requireNonNull(runnable);
                if (handler2.post(runnable)) {
                    break;
                }
                throw new RejectedExecutionException(handler2 + " is shutting down");
            }
            case 1:
            case 0: {
                ((Handler)this.target).post(runnable);
                break;
            }
        }
    }
    
    public HandlerExecutor() {
        this.kind = 1;
        this.target = new Handler(Looper.getMainLooper());
    }
    
    public HandlerExecutor(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }
}
