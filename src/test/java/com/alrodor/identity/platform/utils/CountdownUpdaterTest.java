/*
 * Holds two tests. The first steps a CountdownUpdater through paused and resumed time on
 * Robolectric's main looper. The second checks colour resolution in ResourceUtil and
 * CustomConfigUtil and that SystemLoadingOverlay builds its view. advance() idles the looper by
 * simulated seconds and then sleeps briefly in real time, so each step's callbacks have landed
 * before the list is read.
 */
package com.alrodor.identity.platform.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.ProgressBar;

import com.FentaVik.www.R;
import com.alrodor.identity.platform.PlatformResources;
import com.alrodor.identity.platform.SystemLoadingOverlay;
import com.alrodor.identity.platform.api.IdentityPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CountdownUpdaterTest {

    /** A 2 s countdown ticks 2, 1, 0 and completes; a paused one stands still. */
    @Test
    public void countsDownEachSecondAndCompletes() throws Exception {
        // Ticks and completion are recorded as strings in call order.
        final List<String> ticks = new CopyOnWriteArrayList<>();
        CountdownUpdater.Callback callback = new CountdownUpdater.Callback() {
            @Override
            public void onCountDownUpdate(int countdown) {
                ticks.add(String.valueOf(countdown));
            }

            @Override
            public void onCountdownCompleted() {
                ticks.add("done");
            }
        };
        // The first tick, 2, is delivered at start, before any time passes.
        CountdownUpdater updater = CountdownUpdater.startCountDown(2, callback);
        assertEquals("[2]", ticks.toString());
        updater.pause();
        // Three simulated seconds pass while paused, and no tick is added.
        advance(3);
        assertEquals("[2]", ticks.toString());
        updater.resume();
        // At most four one-second steps, stopping as soon as "done" appears, so the loop stays
        // bounded even if completion never comes.
        for (int i = 0; i < 4 && !ticks.contains("done"); i++) {
            advance(1);
        }
        assertEquals("[2, 1, 0, done]", ticks.toString());
    }

    private static void advance(int seconds) throws InterruptedException {
        // Runs the main-looper tasks that fall due within the simulated interval; the real-time
        // sleep leaves time for anything posted from elsewhere.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        Thread.sleep(100);
    }

    /** Colours: the host's valid value wins, a bad one falls back to the resource; the loading
     *  overlay inflates its layout. */
    @Test
    public void resourcesAndCustomColoursAndOverlay() {
        // The SDK is initialised with the test application before any resource lookup.
        IdentityPlatform.getInstance().init(RuntimeEnvironment.getApplication());
        int fallback = RuntimeEnvironment.getApplication().getColor(R.color.identity_alert_title_color);
        // A parsable hex value beats the resource colour.
        assertEquals(Color.RED, ResourceUtil.getIntColor("#FF0000", R.color.identity_alert_title_color));
        // "red1" does not parse as a colour, so the resource colour is returned.
        assertEquals(fallback, ResourceUtil.getIntColor("red1", R.color.identity_alert_title_color));

        // Config type 1 with only nfcTitleColor set, to green.
        assertTrue(CustomConfigUtil.setCustomConfig(1, "{\"nfcTitleColor\":\"#00FF00\"}").isValid());
        assertEquals(Color.GREEN, CustomConfigUtil.ocrConfig.getNfcTitleColor(PlatformResources.color.dtf_dialog_title_color));
        // nfcContentColor is not in the JSON, so the given resource colour is used.
        assertEquals(fallback, CustomConfigUtil.ocrConfig.getNfcContentColor(R.color.identity_alert_title_color));
        // Broken JSON yields an invalid result...
        assertTrue(!CustomConfigUtil.setCustomConfig(1, "{broken").isValid());
        // ...and the green title colour set earlier stays in place whatever fallback is passed.
        assertEquals(Color.GREEN, CustomConfigUtil.ocrConfig.getNfcTitleColor(R.color.identity_alert_title_color));

        SystemLoadingOverlay overlay = new SystemLoadingOverlay(RuntimeEnvironment.getApplication(), null);
        // The overlay's first child is a ProgressBar.
        assertTrue(overlay.getChildAt(0) instanceof ProgressBar);
    }
}
