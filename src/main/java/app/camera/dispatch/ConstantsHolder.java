package app.camera.dispatch;

import android.view.Surface;

import androidx.core.util.Consumer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A queued job or a completion handle, its role picked by kind. Kind 1 hands an event (second) to
 * the backend it was decorated for (third), which takes it as a Consumer. As a surface request's
 * completion callback, notifyDone() reports once that the surface is no longer used, by running
 * first when it is a Runnable. release() frees what first holds.
 */
public final class ConstantsHolder implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;
    public boolean released;
    private final AtomicBoolean done = new AtomicBoolean();

    public ConstantsHolder(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        if (kind == 1) {
            ((Consumer<Object>) third).accept(second);
            return;
        }
        notifyDone();
    }

    /** Runs the follow-up at most once, however often the surface is reported done. */
    public void notifyDone() {
        if (done.getAndSet(true)) {
            return;
        }
        if (first instanceof Runnable) {
            ((Runnable) first).run();
        }
    }

    public void release() {
        if (released) {
            return;
        }
        released = true;
        if (first instanceof Surface) {
            ((Surface) first).release();
        } else if (first instanceof AutoCloseable) {
            try {
                ((AutoCloseable) first).close();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
