/*
 * Threads move between callers and a shared idle list guarded by its own lock. A borrow takes the
 * newest live idle thread or starts a new one. A return parks the thread and schedules a
 * main-thread check that quits it if no one borrowed it within the keep-alive time.
 */
package com.alrodor.identity.base.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * HandlerThreads lent to the SDK's services. A returned thread stays idle for the keep-alive
 * time, to be lent again, and then quits. Also holds the frame-hash lists of the best-frame step.
 */
public class HandlerThreadPool {
    public static final List<String> result_image_frame_hash = Collections.synchronizedList(new ArrayList<String>());
    public static final List<Integer> check_image_frame_result = Collections.synchronizedList(new ArrayList<Integer>());

    private static final List<HandlerThread> sIdle = new ArrayList<>();
    private static final Handler sMain = new Handler(Looper.getMainLooper());
    private static long sKeepAliveTime = 3000L;

    public static void setKeepAliveTime(long keepAliveTime) {
        sKeepAliveTime = keepAliveTime;
    }

    public static HandlerThread borrowHandlerThread(String name) {
        synchronized (sIdle) {
            while (!sIdle.isEmpty()) {
                HandlerThread thread = sIdle.remove(sIdle.size() - 1);
                // Dead idle threads are dropped during the search, so a thread that has quit is
                // never lent.
                if (thread.isAlive()) {
                    thread.setName(name);
                    return thread;
                }
            }
        }
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        // Blocks until the new thread's looper exists, so the caller can build a Handler on it at
        // once.
        thread.getLooper();
        return thread;
    }

    public static void returnHandlerThread(final HandlerThread thread) {
        if (thread == null) {
            return;
        }
        synchronized (sIdle) {
            sIdle.add(thread);
        }
        sMain.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean stillIdle;
                synchronized (sIdle) {
                    // remove returns false once a borrow has taken the thread, and then the thread
                    // keeps running.
                    stillIdle = sIdle.remove(thread);
                }
                if (stillIdle) {
                    thread.quitSafely();
                }
            }
        }, sKeepAliveTime);
    }
}
