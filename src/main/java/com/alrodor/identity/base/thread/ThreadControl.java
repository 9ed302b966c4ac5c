package com.alrodor.identity.base.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Worker threads of the SDK: a pool for independent jobs and one serial thread for jobs that
 * must run in order.
 */
public class ThreadControl {
    private static final ExecutorService MULTI = Executors.newCachedThreadPool();
    private static final ExecutorService SINGLE = Executors.newSingleThreadExecutor();

    public static void runOnMultiThread(Runnable runnable) {
        MULTI.execute(runnable);
    }

    public static void runOnSingleThread(Runnable runnable) {
        SINGLE.execute(runnable);
    }
}
