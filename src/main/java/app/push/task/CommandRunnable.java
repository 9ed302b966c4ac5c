package app.push.task;

/** Sends one command through the client; a registered request keeps its id until answered. */
public final class CommandRunnable implements Runnable {
    public final ClientManager manager;
    public final Command command;
    public final String requestId;
    public final int kind;

    public CommandRunnable(ClientManager manager, Command command, String requestId, int kind) {
        this.manager = manager;
        this.command = command;
        this.requestId = requestId;
        this.kind = kind;
    }

    @Override
    public void run() {
        this.manager.sendCommand(this.command);
    }
}
