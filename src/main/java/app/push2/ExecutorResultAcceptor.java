/*
 * Hands each finished Task, together with this acceptor, to a PushTask run on the supplied
 * executor. The executor decides which thread handles it.
 */
package app.push2;

import app.handler.TaggedHandler;

import app.push.task.PushTask;

import app.tasks.Task;

import java.util.concurrent.Executor;

public final class ExecutorResultAcceptor implements ResultAcceptor
{
    public final TaggedHandler callback;
    public final Executor executor;
    public final Object lock;
    
    public ExecutorResultAcceptor(final Executor executor, final TaggedHandler callback) {
        this.lock = new Object();
        this.callback = callback;
        this.executor = executor;
    }
    
    @Override
    public final void accept(final Task task) {
        this.executor.execute(new PushTask(25, this, task));
    }
}
