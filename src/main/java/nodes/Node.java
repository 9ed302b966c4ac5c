package nodes;

import android.content.Context;

import app.bridge2.SharedState;
import app.core.ServiceCore;

/**
 * One step of the command worker: it handles the command, then runs the next step unless it
 * stops the chain. The chain's first slot holds the dispatcher, second the store, third the
 * holder and fourth the head node.
 */
public abstract class Node {
    public final String name;
    public final SharedState command;
    public final ServiceCore chain;
    public Node next;

    public Node(String name, SharedState command, ServiceCore chain) {
        this.name = name;
        this.command = command;
        this.chain = chain;
    }

    /** Returns false to stop the chain here. */
    public abstract boolean handle(Context context);

    public void execute() {
        Context context = (Context) this.command.second;
        if (handle(context) && this.next != null) {
            this.next.execute();
        }
    }
}
