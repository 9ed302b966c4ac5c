package app.push.util;

import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import stats.StatsCounter;

/**
 * Runs on the keep-alive handler after a network change: while a socket is connected, its
 * mobile connection time runs only on a mobile network, so it starts or is reported here.
 */
public final class NetworkStateTask implements Runnable {
    public final boolean mobile;
    public final int kind;
    public final DefaultsHolder state;

    public NetworkStateTask(boolean mobile, int kind, DefaultsHolder state) {
        this.mobile = mobile;
        this.kind = kind;
        this.state = state;
    }

    @Override
    public void run() {
        if (!((AtomicBoolean) state.socketConnected).get()) {
            return;
        }
        StatsCounter counters = SocketStats.counters;
        AtomicLong mobileTime = (AtomicLong) counters.mobileConnectionTime;
        if (mobile) {
            mobileTime.compareAndSet(0L, SystemClock.elapsedRealtime());
        } else {
            counters.reportDuration("MOBILE_SOCKET_CONNECTION_TIME", mobileTime, 0L);
        }
    }
}
