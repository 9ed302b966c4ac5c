/*
 * Checks synchronously whether push is supported. It runs a support check on the worker pool and
 * blocks the calling thread until the check reports or 10 seconds pass. Calling it from the main
 * thread therefore stalls that thread for up to that long.
 */
package app.push2;

import android.util.Log;

import app.bridge2.DispatchHolder;

import app.call.ContextCall;

import app.push.BackgroundTask;

import com.xiaomi.push.service.j0_2;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class PushSupportChecker
{
    public static boolean isPushSupported() {
        final PushContextHolder instance = PushContextHolder.INSTANCE;
        instance.getClass();
        try {
            final CountDownLatch latch = new CountDownLatch(1);
            final boolean[] result = new boolean[1];
            final DispatchHolder taskConfig = instance.taskConfig;
            final ContextCall call = new ContextCall(1, instance);
            // The task is run on taskConfig.primary, so that field must hold an ExecutorService.
            final j0_2 callback = new j0_2(13, result, latch);
            ((ExecutorService) taskConfig.primary).execute(new BackgroundTask(taskConfig, call, callback, 3));
            // Wait up to 10 seconds for the support check to report back.
            final boolean completed = latch.await(10000L, TimeUnit.MILLISECONDS);
            // result[0] counts only when the latch reached zero in time. A check that sets true
            // after the 10 second wait still yields false.
            final boolean supported = result[0];
            return completed && supported;
        }
        catch (InterruptedException ex) {
            Log.e("PUSHSupport", "isPushSupport error!" + ex);
            return false;
        }
    }

    public static PushSupportChecker getInstance() {
        throw null;
    }
}
