/*
 * A push job tagged "ka_timeout" that, when run, posts a KeepAliveTimeoutRunnable built from the
 * shared default holder onto that holder's Handler, and does nothing when the handler is null.
 */
package app.push.util;

import android.os.Handler;

public final class KeepAliveTimeoutTask extends PushTask {
    public KeepAliveTimeoutTask() {
    }

    @Override
    public final String getJobTag() {
        return "ka_timeout";
    }

    @Override
    public final void run() {
        final DefaultsHolder holder = Defaults.DEFAULT;
        Handler handler = (Handler) holder.handler;
        if (handler == null) {
            return;
        }
        handler.post(new KeepAliveTimeoutRunnable(holder, 7));
    }
}
