package app.bridge;

/** Sets up the SDK's logger off the caller's thread. */
public final class WorkerThread extends Thread {
    public final SdkUtils owner;

    public WorkerThread(SdkUtils owner) {
        super("ShareSDK-worker");
        this.owner = owner;
    }

    @Override
    public void run() {
        SdkUtils.getInstance();
    }
}
