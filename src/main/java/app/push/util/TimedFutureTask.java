/*
 * A FutureTask that stores SystemClock.elapsedRealtime() in startTime right before the wrapped
 * Callable starts running.
 */
package app.push.util;

import android.os.SystemClock;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public final class TimedFutureTask extends FutureTask {
    public long startTime;

    @Override
    public final void run() {
        startTime = SystemClock.elapsedRealtime();
        super.run();
    }

    public TimedFutureTask(Callable callable) {
        super(callable);
    }
}
