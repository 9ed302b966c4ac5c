/*
 * Eagerly pairs the shared main-thread executor from ExecutorHolder with a worker pool built when
 * the class initializes. The pool uses the same settings as ExecutorHolder's but is a separate
 * instance, so its tasks do not share a queue with that pool.
 */
package app.push2;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorPools
{
    public static final ExecutorPools INSTANCE;
    public final Executor mainExecutor;
    public final ThreadPoolExecutor workerPool;
    
    static {
        INSTANCE = new ExecutorPools();
    }
    
    public ExecutorPools() {
        this.mainExecutor = ExecutorHolder.getMainExecutor();
        ExecutorHolder.INSTANCE.getClass();
        final ThreadPoolExecutor workerPool = new ThreadPoolExecutor(1, 10, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        workerPool.allowCoreThreadTimeOut(true);
        this.workerPool = workerPool;
    }
}
