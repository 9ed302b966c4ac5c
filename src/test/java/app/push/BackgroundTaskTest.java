package app.push;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import app.init.SdkState;
import app.push.util.PushUtils2;
import app.push2.PushContextHolder;
import app.push2.PushSupportChecker;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskTest {
    /** The check runs on the worker pool and answers on the main executor; waiting on main would deadlock. */
    static boolean checkSupport() throws Exception {
        Future<Boolean> answer = Executors.newSingleThreadExecutor().submit(PushSupportChecker::isPushSupported);
        while (!answer.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer.get();
    }

    /** Push is supported where the device's push service is installed. */
    @Test
    public void supportCheckRunsOnTheWorkerPoolAndAnswersOnMain() throws Exception {
        PushContextHolder.INSTANCE.context = new SdkState(RuntimeEnvironment.getApplication());
        assertFalse(checkSupport());
        PackageInfo agent = new PackageInfo();
        agent.packageName = "com.hihonor.android.pushagent";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(agent);
        assertTrue(checkSupport());
    }

    /** A light task runs under its name, and the thread's name is given back afterwards. */
    @Test
    public void lightTaskRunsUnderItsName() throws Exception {
        AtomicReference<String> name = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        PushUtils2.executeLightTask("ack", () -> {
            name.set(Thread.currentThread().getName());
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertTrue(name.get(), name.get().endsWith("-ack"));
    }
}
