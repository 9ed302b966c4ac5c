/*
 * Fixed four-thread pool whose workers are named by a NamedThreadFactory and can relabel
 * themselves while running; close() shuts the pool down and waits for it to finish.
 */
package app.push.util;

import android.text.TextUtils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 自定义线程池管理类
 */
public abstract class NamedExecutor extends ThreadPoolExecutor implements PushExecutor, AutoCloseable {

    public final NamedThreadFactory threadFactory;

    /**
     * capacity must be at least 1 or ArrayBlockingQueue throws; with four threads busy and
     * capacity tasks queued, new tasks go to RejectionHandler.
     */
    public NamedExecutor(int capacity, String name) {
        super(
                4, // 核心线程
                4, // 最大线程
                10L, // 最大线程等待时间
                TimeUnit.SECONDS, // 等待时间单位
                new ArrayBlockingQueue<>(capacity), // 最大缓冲
                new RejectionHandler() // 线程拒绝策略
        );
        threadFactory = new NamedThreadFactory(name);
        setThreadFactory(threadFactory);
        // Core threads also exit after 10 idle seconds, so an idle pool holds none.
        allowCoreThreadTimeOut(true);
    }

    @Override
    public final void resetThreadName() {
        this.renameThread("");
    }

    @Override
    public final void close() {
        if ((Object) this != ForkJoinPool.commonPool()) {
            boolean terminated = isTerminated();
            if (!terminated) {
                shutdown();
                boolean interrupted = false;
                // Waits in one-day slices; the first interrupt escalates to shutdownNow, later
                // ones are swallowed, and the interrupt flag is restored afterwards.
                while (!terminated) {
                    try {
                        terminated = awaitTermination(1L, TimeUnit.DAYS);
                    } catch (InterruptedException e) {
                        if (!interrupted) {
                            shutdownNow();
                            interrupted = true;
                        }
                    }
                }

                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    @Override
    public final void renameThread(String source) {
        Thread currentThread = Thread.currentThread();
        // The name is the factory prefix plus the calling thread's id, e.g. id 12 with source
        // "sync" gives prefix + "12-sync"; an empty source, as from resetThreadName, drops the
        // suffix.
        String threadName = (String) this.threadFactory.namePrefix + currentThread.getId();
        if (TextUtils.isEmpty(source)) {
            currentThread.setName(threadName);
        } else {
            currentThread.setName(threadName + "-" + source);
        }
    }
}
