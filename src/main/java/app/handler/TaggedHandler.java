package app.handler;

import app.push2.ResultAcceptor;
import app.tasks.Task;

/**
 * A value under a kind tag, in the roles its users give it: key material (bytes), a provider's
 * source (kind 4), or a completion listener that hands a finished task to the acceptor it holds.
 */
public class TaggedHandler {
    public final int kind;
    public final Object bytes;

    public TaggedHandler(int kind, Object value) {
        this.kind = kind;
        this.bytes = value;
    }

    /** Told when a task completes. */
    public void deliver(Task task) {
        ((ResultAcceptor) bytes).accept(task);
    }
}
