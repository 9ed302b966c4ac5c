package app.push.command;

import app.push.model.ClickInfo;

/** A click on a notification shown for another app. */
public class ThirdAppClickCommand extends SignedCommand {
    public ClickInfo notifyItem;
}
