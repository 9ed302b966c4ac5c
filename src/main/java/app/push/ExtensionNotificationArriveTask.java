package app.push;

import app.push.task.Command;

import app.logging.Logger;

import app.command.ExtensionCallback;

public final class ExtensionNotificationArriveTask extends BaseTask {
    public ExtensionNotificationArriveTask(Command command) {
        super(command);
    }

    @Override
    public final void execute(Command pushCommand) {
        // A null command is logged and leaves code unchanged.
        if (pushCommand == null) {
            Logger.log("OnExtensionNotificationArriveTask", "pushCommand is null");
            return;
        }
        // Any non-null command must implement ExtensionCallback, or this cast throws.
        ExtensionCallback pushExtensionCallback = (ExtensionCallback) pushCommand;
        Logger.log("OnExtensionNotificationArriveTask", "mPushExtensionCallback is null");
        errorCode = 2814;
    }
}
