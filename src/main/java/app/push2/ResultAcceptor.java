/*
 * Single-method callback receiving a completed Task. Implementations here either pass it to an
 * executor or release a latch.
 */
package app.push2;

import app.tasks.Task;

public interface ResultAcceptor
{
    void accept(Task task);
}
