// Stand-in for the Xiaomi push SDK's notification manager (closed SDK, no registry serves it).
package mipush;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class MiNotificationManager {

    private final NotificationManager manager;

    private MiNotificationManager(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static MiNotificationManager getManager(Context context) {
        return new MiNotificationManager(context);
    }

    public void cancelNotification(int notifyId, int userId) {
        manager.cancel(notifyId);
    }

    public boolean areNotificationsEnabled() {
        return Build.VERSION.SDK_INT < 24 || manager.areNotificationsEnabled();
    }
}
