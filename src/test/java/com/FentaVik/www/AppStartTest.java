/*
 * Checks app start under Robolectric: the configured application is BiyaApplication, its
 * AGConnectInstance setup has run, and MainActivity comes up with a Flutter engine and the
 * official channel. The second test empties the AGConnectInstance singleton and the agcInitialized
 * flag. It then runs initAgConnect with a wrapped context whose assets come from a separate
 * AssetManager, and expects the flag to stay false.
 */
package com.FentaVik.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import com.huawei.agconnect.AGConnectInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** The start: BiyaApplication, then MainActivity, with the app's log printed. */
    @Test
    public void appStartsAndMainActivityAnswersChannel() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BiyaApplication);
        assertTrue(BiyaApplication.agcInitialized);
        AGConnectInstance instance = AGConnectInstance.getInstance();
        assertNotNull(instance);
        // A second initAgConnect call must keep the existing instance rather than replace it.
        BiyaApplication.initAgConnect(RuntimeEnvironment.getApplication());
        assertSame(instance, AGConnectInstance.getInstance());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.getFlutterEngine());
        assertEquals("official", activity.channel());
        // Printing the captured log lines shows them in the test output; nothing is asserted on
        // them.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.type + "/" + item.tag + ": " + item.msg);
        }
    }

    @Test
    public void missingAssetLeavesFlagFalse() throws Exception {
        // The static instance field is cleared by reflection so initAgConnect runs as it would on
        // a first start.
        Field field = AGConnectInstance.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        BiyaApplication.agcInitialized = false;
        Context app = RuntimeEnvironment.getApplication();
        AssetManager emptyAssets = AssetManager.class.getDeclaredConstructor().newInstance();
        // The wrapper returns an AssetManager built directly, not the app's own, so the app's
        // assets are not found through it.
        BiyaApplication.initAgConnect(new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return emptyAssets;
            }
        });
        // With the asset unreadable, the flag stays false instead of the start failing.
        assertFalse(BiyaApplication.agcInitialized);
    }
}
