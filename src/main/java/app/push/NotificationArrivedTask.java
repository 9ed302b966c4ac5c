/*
 * Posts a notification built from the item's title and content through the helper's
 * NotificationManager, using the owner's context. On API 26 and later it first registers a
 * default-importance channel, because builders there need a channel id. Every post uses the same
 * notification id, so a new arrival replaces the one already shown.
 */
package app.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import app.push.command.NotificationArrivedCommand;
import app.push.model.NotifyItem;
import app.push.util.NotificationHelper;
import app.push.util.PrefsHelper;

/**
 * Shows an arrived notification under the client's id 20000000 and stores its message id as the
 * shown notify key, which an undo command must match.
 */
public final class NotificationArrivedTask implements Runnable {
    public final CommandTask owner;
    public final NotifyItem item;
    public final NotificationArrivedCommand command;
    public final boolean hasReceiver;

    public NotificationArrivedTask(CommandTask owner, NotifyItem item, NotificationArrivedCommand command, boolean hasReceiver) {
        this.owner = owner;
        this.item = item;
        this.command = command;
        this.hasReceiver = hasReceiver;
    }

    @Override
    public void run() {
        NotificationHelper.init(this.owner.context);
        NotificationManager manager = NotificationHelper.manager;
        // With no manager, nothing is shown and the message id is not stored.
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        // This runs on each arrival; on Android, creating a channel that already exists does not
        // reset its user-visible settings.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("vivo_push_channel", "push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(this.owner.context, "vivo_push_channel");
        } else {
            builder = new Notification.Builder(this.owner.context);
        }
        // Falls back to a platform chat icon when the app's icon resource is 0, since a
        // notification needs a small icon.
        builder.setContentTitle(this.item.title).setContentText(this.item.content)
                .setSmallIcon(this.owner.context.getApplicationInfo().icon != 0 ? this.owner.context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat);
        // Stored before notify, so the key is already set even if posting fails.
        PrefsHelper.getInstance().putLong("com.vivo.push.notify_key", this.command.messageId);
        manager.notify(20000000, builder.build());
    }
}
