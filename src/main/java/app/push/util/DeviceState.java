package app.push.util;

/** Whether the device is in use (screen on). */
public final class DeviceState {
    private DeviceState() {
    }

    public static boolean isActive() {
        return Clock.isRunning();
    }
}
