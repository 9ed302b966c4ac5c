package app.push.util;

import android.os.SystemClock;

import java.net.Socket;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import stats.StatsCounter;

/**
 * Runs on the keep-alive handler. Mode 0: a socket connected, so its connection time (and on
 * mobile its mobile connection time) starts. Mode 7: the keep-alive timed out, which is counted
 * while a socket is connected.
 */
public final class KeepAliveTimeoutRunnable implements Runnable {
    public final DefaultsHolder state;
    public final Socket socket;
    public final int mode;

    public KeepAliveTimeoutRunnable(DefaultsHolder state, Socket socket, int mode) {
        this.state = state;
        this.socket = socket;
        this.mode = mode;
    }

    public KeepAliveTimeoutRunnable(DefaultsHolder state, int mode) {
        this(state, null, mode);
    }

    @Override
    public void run() {
        StatsCounter counters = SocketStats.counters;
        if (mode == 0) {
            long now = SystemClock.elapsedRealtime();
            ((AtomicLong) counters.connectionTime).set(now);
            if (((AtomicBoolean) state.mobileConnected).get()) {
                ((AtomicLong) counters.mobileConnectionTime).set(now);
            }
            counters.increment("SOCKET_CONNECTION_COUNT", 1L);
            return;
        }
        if (((AtomicBoolean) state.socketConnected).get()) {
            counters.increment("KEEP_ALIVE_TIMEOUT_COUNT", 1L);
        }
    }
}
