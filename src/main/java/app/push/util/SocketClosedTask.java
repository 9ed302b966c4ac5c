/*
 * Runnable that forwards a socket-closed event, with its code, exception and flag, to the callback
 * held in its DefaultsHolder, then updates socket statistics. It reports the two connection-time
 * counters, counts one disconnection, and counts a mobile disconnection as well when a mobile
 * network is reported.
 */
package app.push.util;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import stats.StatsCounter;

 public final class SocketClosedTask implements Runnable {
    public final int code;
    public final Exception exception;
    public final boolean notifyFlag;
    public final DefaultsHolder owner;

    public SocketClosedTask(DefaultsHolder holder, int code, Exception ex, boolean flag) {
        this.owner = holder;
        this.code = code;
        this.exception = ex;
        this.notifyFlag = flag;
    }

    @Override
    public final void run() {
        // One try covers everything, so if the callback is missing or throws, no statistics are
        // updated and the failure is only logged.
        try {
            ((SocketCallback) ((AtomicReference) this.owner.callbackRef).get()).onSocketClosed(this.code, exception, notifyFlag);
            StatsCounter counters = SocketStats.counters;
            counters.reportDuration("SOCKET_CONNECTION_TIME", (AtomicLong) counters.connectionTime, 0L);
            counters.reportDuration("MOBILE_SOCKET_CONNECTION_TIME", (AtomicLong) counters.mobileConnectionTime, 0L);
            counters.increment("SOCKET_DISCONNECTION_COUNT", 1L);
            if (NetworkUtils.isMobileNetwork()) {
                counters.increment("MOBILE_SOCKET_DISCONNECTION_COUNT", 1L);
            }
        } catch (Throwable e) {
            com.ixrevan.sns.internal.features.data.model.common.S_2.u("[socket]  exception occurred when socket closed, exception: ", "HwKaMgr", e);
        }
    }
}
