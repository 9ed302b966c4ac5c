package app.push.command;

import android.net.Uri;
import android.os.Bundle;

import app.push.model.NotifyItem;
import app.push.task.Command;

/** A click on this app's notification, with the intent to open. */
public class NotifyArrivedCommand extends Command {
    public NotifyItem notifyItem;
    public String targetPackage;
    public long messageId;
    public String intentAction;
    public String componentPackage;
    public String componentClass;
    public Uri uri;
    public Bundle extras;

    public Bundle getExtras() {
        return this.extras == null ? new Bundle() : this.extras;
    }
}
