package com.xiaomi.push.service;

/**
 * Stand-in for the closed push SDK's registration state: the current registration id (c). Merged
 * with its heartbeat state (b gives the process's one): a() the heartbeat strategy, a the ping
 * types seen, c() the retry settings of client reports.
 */
public final class O0_2 {
    static O0_2 shared;
    public String c = "";
    public int strategy;
    public final java.util.concurrent.CopyOnWriteArrayList<Integer> a = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static synchronized O0_2 b(android.content.Context context) {
        if (shared == null) {
            shared = new O0_2();
        }
        return shared;
    }

    public int a() {
        return strategy;
    }

    public Retry c() {
        return new Retry();
    }

    /** Client reports are retried 3 times, an hour apart. */
    public static final class Retry {
        public long a() {
            return 3L;
        }

        public long b() {
            return 3600000L;
        }
    }

    public String e() {
        return this.c;
    }
}
