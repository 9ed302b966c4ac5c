package app.scheduling;

/** A condition a scheduled upload waits for. */
public enum ScheduleFlag {
    NETWORK_UNMETERED,
    DEVICE_IDLE,
    DEVICE_CHARGING
}
