/*
 * Checks EllipseHoleView under Robolectric: after layout it draws, then startProcess drives a
 * progress animation whose callbacks are collected in order, and animateShrinkEllipse is run to
 * its end. Animations only move when the test advances the main looper by hand.
 */
package com.alrodor.identity.face.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EllipseHoleViewTest {

    @Test
    public void ovalMaskRunsItsProgressAndDistanceAnimations() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EllipseHoleView hole = new EllipseHoleView(activity);
        hole.setImageDrawable(new ColorDrawable(Color.BLACK));
        activity.setContentView(hole);
        // Idling the main looper lets the pending layout pass run, so getWidth and getHeight are
        // nonzero when read.
        shadowOf(Looper.getMainLooper()).idle();
        float w = hole.getWidth();
        float h = hole.getHeight();
        // without attributes the hole falls back to a square of the view's width, centred
        assertEquals(new RectF(0, (h - w) / 2, w, (h + w) / 2), hole.getRectF());
        hole.draw(new Canvas(Bitmap.createBitmap((int) w, (int) h, Bitmap.Config.ARGB_8888)));

        final List<String> events = new ArrayList<>();
        hole.startProcess(1000, new EllipseProgressCallback() {
            public void onProgress(int progress) { events.add("p" + progress); }
            public void onFinish() { events.add("finish"); }
        });
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // 101 events means 100 onProgress calls followed by onFinish; two seconds of looper time
        // covers the 1000 ms run.
        assertEquals(101, events.size());
        assertEquals("finish", events.get(100));
        assertEquals(100, hole.getProgress());

        hole.animateShrinkEllipse(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                events.add("shrunk");
            }
        });
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("shrunk", events.get(events.size() - 1));
        assertEquals("finish", events.get(events.size() - 2));
        // After the shrink, widthAttr and heightAttr sit near 45% of the view size, e.g. about 450
        // for a 1000-pixel-wide view, with half a pixel of slack for float rounding.
        assertEquals(w * 0.45f, hole.widthAttr, 0.5f);
        assertEquals(h * 0.45f, hole.heightAttr, 0.5f);
    }
}
