package com.xiaomi.push.service;

import java.util.UUID;

/** Stand-in for the closed push SDK's report id source: a fresh random id per call. */
public final class y0_2 {
    public static String a() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
