package app.push.util;

/**
 * A named job for the push scheduler; the tag names the job so that a pending run can be found
 * and cancelled.
 */
public abstract class PushTask implements Runnable {
    public PushTask() {
    }

    public abstract String getJobTag();
}
