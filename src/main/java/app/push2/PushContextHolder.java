/*
 * Keeps the SDK state that supplies the application Context, plus a DispatchHolder pairing
 * ExecutorHolder's worker pool with its main-thread executor. The context field starts null and
 * must be set before getContext is called. Until then, getContext logs and throws.
 */
package app.push2;

import android.content.Context;

import app.bridge2.DispatchHolder;

import app.init.SdkState;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class PushContextHolder
{
    public static final PushContextHolder INSTANCE;
    public SdkState context;
    public final DispatchHolder taskConfig;
    
    static {
        INSTANCE = new PushContextHolder();
    }
    
    public PushContextHolder() {
        ExecutorHolder.getWorkerPool();
        ExecutorHolder.getMainExecutor();
        final ExecutorService workerPool = ExecutorHolder.getWorkerPool();
        final Executor mainExecutor = ExecutorHolder.getMainExecutor();
        // primary holds the worker pool and secondary the main-thread executor. PushSupportChecker
        // casts primary to ExecutorService.
        final DispatchHolder taskConfig = new DispatchHolder(14, false);
        taskConfig.primary = workerPool;
        taskConfig.secondary = mainExecutor;
        this.taskConfig = taskConfig;
    }

    public final Context getContext() {
        synchronized (PushContextHolder.INSTANCE) {
            final SdkState context = this.context;
            if (context != null) {
                return (Context) context.appContext;
            }
            PushLog.error("verifySdkInitialized sdk not initialized");
            // The not-initialized PushException is wrapped in an unchecked RuntimeException, so
            // callers need no throws clause.
            throw new RuntimeException(PushErrorCode.ERROR_NOT_INITIALIZED.toException());
        }
    }
}
