/*
 * Handles an extension-notification-arrive command: a null command is logged and ignored, and a
 * command that does not also implement ExtensionCallback is logged and fails by setting the
 * inherited errorCode.
 */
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
        // A null command returns before errorCode is touched, so it keeps its prior value.
        if (pushCommand == null) {
            Logger.log("OnExtensionNotificationArriveTask", "pushCommand is null");
            return;
        }
        // A command that does not implement ExtensionCallback carries no callback: that is logged
        // and fails with 2814.
        ExtensionCallback pushExtensionCallback = pushCommand instanceof ExtensionCallback ? (ExtensionCallback) pushCommand : null;
        if (pushExtensionCallback == null) {
            Logger.log("OnExtensionNotificationArriveTask", "mPushExtensionCallback is null");
            errorCode = 2814;
        }
    }
}
