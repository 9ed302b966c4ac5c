package app.push2;

/** Told when the link to the device's push service fails, with the failure code. */
public interface AppInfoStore {
    void onFailed(int code);
}
