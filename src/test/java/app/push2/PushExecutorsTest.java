/*
 * Covers the executors and the binder proxy in app.push2. ExecutorHolder hands out two executors:
 * a main executor that runs work on the main looper, and a worker pool that runs it on other
 * threads. HandlerExecutor wraps a Handler and treats a refused post according to its kind.
 * LightExecutor renames its worker thread around a task. PushServiceProxy writes an invoke request
 * into a binder transaction, which a local Binder reads back field by field.
 */
package app.push2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Parcel;

import app.push.util.LightExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PushExecutorsTest {

    /** The H client's executors: the main executor posts to the main looper, the worker pool runs off it. */
    @Test
    public void mainAndWorkerExecutorsRunTasks() throws Exception {
        AtomicReference<Looper> ran = new AtomicReference<>();
        ExecutorHolder.getMainExecutor().execute(() -> ran.set(Looper.myLooper()));
        // Robolectric holds posted main-looper work until the looper is idled, so the task only
        // runs here.
        ShadowLooper.idleMainLooper();
        assertEquals(Looper.getMainLooper(), ran.get());
        Future<String> name = ExecutorHolder.getWorkerPool().submit(() -> Thread.currentThread().getName());
        // The worker thread's name only has to differ from main; the pool's naming scheme is not
        // pinned.
        assertTrue(!name.get().equals("main"));
        assertEquals(ExecutorHolder.getMainExecutor(), ExecutorPools.INSTANCE.mainExecutor);
    }

    /** Kinds 0/1 drop a task a dead handler refuses; kinds 2/3 throw. */
    @Test
    public void deadHandlerDropsOrRejectsByKind() {
        HandlerThread thread = new HandlerThread("dead");
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        // Quitting the thread makes later posts to this handler fail, which is the refusal
        // HandlerExecutor has to handle.
        thread.quit();
        // Reaching the next line without an exception is the check that kind 0 drops the refused
        // task.
        new HandlerExecutor(0, handler).execute(() -> { });
        try {
            // Kind 2 must throw RejectedExecutionException for the same refusal; fail() runs only
            // if execute returned normally.
            new HandlerExecutor(2, handler).execute(() -> { });
            fail();
        } catch (RejectedExecutionException expected) {
        }
    }

    /** A light-pool task runs on a thread named after the pool and the task, then the name is reset. */
    @Test
    public void lightExecutorNamesThreadForTask() throws Exception {
        // The names checked below start with the pool name given here.
        LightExecutor executor = new LightExecutor(10, "light");
        Future<String> named = executor.submit(() -> {
            executor.renameThread("upload");
            String n = Thread.currentThread().getName();
            executor.resetThreadName();
            // Both names are captured inside the task, before and after the reset, and joined with
            // a bar so they can be checked outside.
            return n + "|" + Thread.currentThread().getName();
        });
        String[] names = named.get().split("\\|");
        // While renamed, the name starts with the pool name and ends with the task name, as in
        // light-…-upload, with the middle part left open.
        assertTrue(names[0], names[0].startsWith("light-") && names[0].endsWith("-upload"));
        // After resetThreadName the pool prefix remains and the task name is gone.
        assertTrue(names[1], names[1].startsWith("light-") && !names[1].contains("upload"));
        executor.close();
        // isTerminated is checked right after close with no wait, so close has to wait for the
        // pool to stop.
        assertTrue(executor.isTerminated());
    }

    /** The proxy sends the request over the binder: token, uri, header, body and callback. */
    @Test
    public void proxyWritesRequestToBinder() throws Exception {
        AtomicReference<String> seen = new AtomicReference<>();
        PushServiceProxy proxy = new PushServiceProxy();
        proxy.remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // enforceInterface fails the transaction unless the proxy wrote the expected
                // interface token first.
                data.enforceInterface("com.hihonor.push.framework.aidl.IPushInvoke");
                // The reads follow the proxy's write order: marker int, uri, header bundle, body
                // bundle, callback binder. Reading out of order would misparse the parcel.
                int marker = data.readInt();
                String uri = data.readString();
                Bundle header = data.readBundle(getClass().getClassLoader());
                data.readBundle(getClass().getClassLoader());
                // The body bundle is read only to move past it. For the callback, the only check
                // is that a binder was written.
                seen.set(code + ":" + marker + ":" + uri + ":" + header.getString("k") + ":" + (data.readStrongBinder() != null));
                // The reply carries the standard no-exception header that AIDL-style callers read
                // first.
                reply.writeNoException();
                return true;
            }
        };
        Bundle header = new Bundle();
        header.putString("k", "v");
        proxy.invoke(new InvokeRequest("push://token", header, new Bundle()), new InvokeCallback() { });
        // Expected: transaction code 1, marker 1, then the uri, the header value and a non-null
        // callback binder.
        assertEquals("1:1:push://token:v:true", seen.get());
    }
}
