/*
 * Posts the given ready-built notification under one fixed id, so each call replaces whatever this
 * class posted before.
 */
package support;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.util.List;

/** Shows the client's notification under id 20000000. */
public final class NotificationBuilder {
    public static void show(Context context, List images, Notification notification, String key, String title, String content, java.util.Map options) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // With no notification manager, nothing is posted and no error is raised.
        if (manager != null) {
            manager.notify(20000000, notification);
        }
    }
}
