/*
 * Lazily creates one shared worker thread pool and one main-thread executor, held by a single
 * static instance. Each getter uses double-checked locking on the shared lock object. The volatile
 * fields ensure that a thread seeing a non-null field also sees the fully built executor.
 */
package app.push2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorHolder
{
    public static final ExecutorHolder INSTANCE;

    public volatile HandlerExecutor mainExecutor;
    public final Object lock;

    public volatile ThreadPoolExecutor workerPool;

    static {
        INSTANCE = new ExecutorHolder();
    }

    public ExecutorHolder() {
        this.lock = new Object();
    }

    public static ExecutorService getWorkerPool() {
        if (ExecutorHolder.INSTANCE.workerPool == null) {
            synchronized (ExecutorHolder.INSTANCE.lock) {
                if (ExecutorHolder.INSTANCE.workerPool == null) {
                    // Because the LinkedBlockingQueue is unbounded it never fills, so tasks queue
                    // behind one core thread rather than starting more. Core timeout lets that
                    // thread exit after 1 second idle.
                    final ThreadPoolExecutor workerPool = new ThreadPoolExecutor(1, 10, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
                    workerPool.allowCoreThreadTimeOut(true);
                    ExecutorHolder.INSTANCE.workerPool = workerPool;
                }
            }
        }
        return ExecutorHolder.INSTANCE.workerPool;
    }

    public static Executor getMainExecutor() {
        if (ExecutorHolder.INSTANCE.mainExecutor == null) {
            synchronized (ExecutorHolder.INSTANCE.lock) {
                if (ExecutorHolder.INSTANCE.mainExecutor == null) {
                    // Kind 0 posts to the main-looper Handler without checking whether the post
                    // was accepted.
                    ExecutorHolder.INSTANCE.mainExecutor = new HandlerExecutor(0, new Handler(Looper.getMainLooper()));
                }
            }
        }
        return ExecutorHolder.INSTANCE.mainExecutor;
    }
}
