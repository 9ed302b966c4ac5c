/*
 * Counts down a CountDownLatch kept in a DataStore each time a Task is accepted, letting a thread
 * waiting on that latch continue.
 */
package app.push2;

import app.store.DataStore;
import app.tasks.Task;

import java.util.concurrent.CountDownLatch;

public final class LatchReleaser implements ResultAcceptor
{
    public final DataStore latchHolder;
    public final Object lock;
    
    public LatchReleaser(final DataStore latchHolder) {
        this.lock = new Object();
        this.latchHolder = latchHolder;
    }
    
    @Override
    public final void accept(final Task task) {
        // latchHolder.value must hold a CountDownLatch when accept runs, or the cast throws.
        synchronized (this.lock) {
            ((CountDownLatch)this.latchHolder.value).countDown();
        }
    }
}
