package app.push.task;

/** The push client under the name the push facade uses; builds the task that sends a command. */
public final class PushClientManager extends ClientManager {
    public static PushClientManager getInstance() {
        return (PushClientManager) ClientManager.getInstance();
    }

    public CommandTask createTask(Command command) {
        CommandTask task = new CommandTask();
        task.task = new CommandRunnable(this, command, null, 0);
        return task;
    }
}
