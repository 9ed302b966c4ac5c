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

    /** Whether the device's push service serves this app, as the vivo adapter last found it. */
    public boolean supported;

    /** Push is supported where the device's push service (com.vivo.pushservice) is installed. */
    public boolean checkSupport() {
        try {
            context.getPackageManager().getPackageInfo("com.vivo.pushservice", 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
