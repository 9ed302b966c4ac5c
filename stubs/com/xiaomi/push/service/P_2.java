package com.xiaomi.push.service;

import java.util.concurrent.atomic.AtomicLong;

/** Stand-in for the closed push SDK's packet id source: a prefix and a running counter. */
public final class P_2 {
    static final String prefix = Long.toString(System.currentTimeMillis(), 36) + "-";
    static final AtomicLong counter = new AtomicLong();

    public static String f() {
        return prefix + counter.incrementAndGet();
    }
}
