package app.push.receiver;

import android.content.Context;
import android.content.Intent;

/** Whether a package declares a receiver for an action. */
public final class PushSender {
    public static boolean hasReceiver(Context context, String packageName, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(packageName);
        return !context.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty();
    }
}
