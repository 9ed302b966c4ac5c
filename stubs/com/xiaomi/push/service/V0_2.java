package com.xiaomi.push.service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Stand-in for the closed push SDK's tiny-data uploader: its worker (a) runs each queued upload. */
public final class V0_2 {
    public final Worker a = new Worker();

    public static final class Worker {
        public final ExecutorService executor = Executors.newSingleThreadExecutor();

        public void a(Runnable job) {
            this.executor.execute(job);
        }
    }
}
