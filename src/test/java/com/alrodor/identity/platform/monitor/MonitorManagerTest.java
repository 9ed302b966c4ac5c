/*
 * Checks under Robolectric that SDK init puts the crash handler and activity tracking in place,
 * that the foreground flag follows the activity lifecycle, that IDActivityLifeCircle keeps its
 * activities in order and finishes them by class name, and that a released crash handler still
 * forwards crashes. The tests share JVM-wide state: the MonitorManager, ActivityMonitor and
 * IDActivityLifeCircle singletons and the default uncaught-exception handler. For that reason each
 * test releases before it calls init, and the handler test puts the original default handler back
 * in a finally block.
 */
package com.alrodor.identity.platform.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alrodor.identity.platform.IDActivityLifeCircle;
import com.alrodor.identity.platform.IntlFaceBaseActivity;
import com.alrodor.identity.platform.api.IdentityPlatform;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MonitorManagerTest {

    /** SDK init starts monitoring (again after a release): the foreground state follows the
     *  activities; the SDK's own tracking gives the top activity and finishes one by name. */
    @Test
    public void tracksForegroundAndSdkActivities() {
        // Releasing first makes init install fresh monitors even if an earlier test in this JVM
        // already set them up, so the instanceof check below proves that this init replaced the
        // default handler.
        MonitorManager.release();
        IdentityPlatform.getInstance().init(RuntimeEnvironment.getApplication());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof JavaCrashHandler);

        // setup() drives create, start and resume, so the activity counts as foreground until
        // pause and stop take it back out.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(ActivityMonitor.getInstance().isIDVForeground());
        controller.pause().stop();
        assertFalse(ActivityMonitor.getInstance().isIDVForeground());

        Activity first = controller.get();
        Activity second = Robolectric.buildActivity(InnerActivity.class).setup().get();
        IDActivityLifeCircle circle = IDActivityLifeCircle.getInstance();
        // Feeding the creation callbacks by hand pushes both activities in this order, so the
        // later one, second, is reported as top.
        circle.onActivityCreated(first);
        circle.onActivityCreated(second);
        assertSame(second, circle.getTopActivity());
        // Finishing by the plain Activity name must reach only first and not the subclass
        // InnerActivity, so the match is on the exact class name rather than on the type.
        circle.finishActivity(Activity.class.getName());
        assertTrue(first.isFinishing());
        assertFalse(second.isFinishing());
        assertSame(second, circle.getTopActivity());
        // Once second is removed as well, nothing is tracked, so hasVerifyActivity turns false.
        circle.onActivityFinish(second);
        assertFalse(circle.hasVerifyActivity());
    }

    /** Two screens of one class: after the older one closes, finishing by name still closes the newer. */
    @Test
    public void finishByNameClosesTheNewerScreenAfterTheOlderCloses() {
        // No manual onActivityCreated here: both screens of the same class are picked up only
        // through their own lifecycle.
        Activity older = Robolectric.buildActivity(IntlFaceBaseActivity.class).setup().get();
        Activity newer = Robolectric.buildActivity(IntlFaceBaseActivity.class).setup().get();
        // The older screen is already finishing when the by-name call comes, so that lookup has to
        // get past it and still reach newer.
        older.finish();
        IDActivityLifeCircle.getInstance().finishActivity(IntlFaceBaseActivity.class.getName());
        assertTrue(newer.isFinishing());
    }

    /** Released while a handler installed later chains to it, the crash handler still hands a
     *  crash on to the one before it, which ends the process. */
    @Test
    public void releaseUnderALaterHandlerStillHandsCrashesOn() {
        // Saved so the JVM-wide default handler can be put back whatever the assertions do.
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> ended = new ArrayList<>();
        MonitorManager.release();
        // Stands for the handler that was in place before the SDK's, which on a device would end
        // the process; here it only records the crash so the test can count its arrivals.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> ended.add(e));
        IdentityPlatform.getInstance().init(RuntimeEnvironment.getApplication());
        // After init this is the SDK's JavaCrashHandler, chained to the recording lambda.
        Thread.UncaughtExceptionHandler crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        try {
            // A later handler that delegates to the crash handler, so at release time the SDK's
            // handler is no longer the JVM default.
            Thread.setDefaultUncaughtExceptionHandler(crashHandler::uncaughtException);
            MonitorManager.release();
            RuntimeException crash = new RuntimeException("crash");
            // The crash enters through the later handler; the expected list holds it exactly once,
            // so the released handler neither swallows it nor passes it on twice.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertEquals(Collections.singletonList(crash), ended);
        } finally {
            // The crash handler goes back on top before the final release, and only then is the
            // saved original restored.
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
            MonitorManager.release();
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }

    /**
     * A distinct subclass, so finishing by the base Activity name can be shown to leave it alone;
     * it is public and static so Robolectric can create it.
     */
    public static class InnerActivity extends Activity {
    }
}
