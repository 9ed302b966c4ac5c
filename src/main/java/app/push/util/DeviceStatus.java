/*
 * Tells whether the battery is charging by asking PushMessageBase.
 */
package app.push.util;

import android.content.Context;

/** Battery facts for message flags. */
public final class DeviceStatus {
    private DeviceStatus() {
    }

    public static boolean isBatteryCharging(Context context) {
        return PushMessageBase.isCharging(context);
    }
}
