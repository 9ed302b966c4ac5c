package app.handler;

import app.tasks.Task;

/** Told when a task completes. */
public interface TaggedHandler {
    void deliver(Task task);
}
