package app.push.util;

import android.app.NotificationManager;
import android.content.Context;

/** The notification manager the client shows and withdraws its notifications with. */
public final class NotificationHelper {
    public static NotificationManager manager;

    public static void init(Context context) {
        if (manager == null) {
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }
}
