package callbacks;

import io.flutter.plugin.common.MethodChannel.Result;

/**
 * Answers a method call on the thread it is posted to: mode 1 reports a finished save, mode 2 a
 * failed one with the failure's message.
 */
public final class ResultRunnable implements Runnable {

    public final Result result;
    public final int mode;
    public final String message;

    public ResultRunnable(Result result, int mode) {
        this(result, mode, null);
    }

    public ResultRunnable(Result result, int mode, String message) {
        this.result = result;
        this.mode = mode;
        this.message = message;
    }

    @Override
    public final void run() {
        if (mode == 1) {
            result.success("success");
        } else {
            result.error("save_failed", message, null);
        }
    }
}
