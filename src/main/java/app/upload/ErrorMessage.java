package app.upload;

import app.push.wake.StatJobScheduler;
import app.push.wake.WakeJob;

/**
 * A queued step chosen by kind: 5 uploads the waking scheduler's events, 6 its perf events; any
 * other kind rethrows the failure it carries on the thread that runs it.
 */
public final class ErrorMessage implements Runnable {
    public final int kind;
    public final Object payload;

    public ErrorMessage(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 5:
                ((StatJobScheduler) ((WakeJob) this.payload).owner).flushEvents();
                return;
            case 6:
                ((StatJobScheduler) ((WakeJob) this.payload).owner).flushPerf();
                return;
            default:
                Throwable t = (Throwable) this.payload;
                if (t instanceof RuntimeException) {
                    throw (RuntimeException) t;
                }
                if (t instanceof Error) {
                    throw (Error) t;
                }
                throw new RuntimeException(t);
        }
    }
}
