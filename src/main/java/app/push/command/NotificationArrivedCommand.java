package app.push.command;

import app.push.model.NotifyItem;

/** A notification arrived for this app. */
public class NotificationArrivedCommand extends SignedCommand {
    public NotifyItem notifyItem;
}
