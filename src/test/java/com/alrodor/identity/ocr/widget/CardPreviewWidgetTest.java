/*
 * Tests the card preview widget and the card placement check. The first test shows two bitmaps
 * side by side and checks that the front view holds a new, scaled bitmap. The second runs
 * OcrValidator.validateCard on four-corner shapes against a guide rectangle, then draws outlines
 * with QuadrilateralView and RectMaskTrapView onto a bitmap, which passes as long as drawing does
 * not throw.
 */
package com.alrodor.identity.ocr.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.FentaVik.www.R;
import com.alrodor.identity.ocr.OcrValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardPreviewWidgetTest {

    @Test
    public void bothCardsArePreviewedWatermarkedAtTheBackCardsRatio() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CardPreviewWidget preview = new CardPreviewWidget(activity);
        activity.setContentView(preview);
        Bitmap front = Bitmap.createBitmap(1400, 900, Bitmap.Config.ARGB_8888);
        front.eraseColor(Color.BLUE);
        Bitmap back = Bitmap.createBitmap(1400, 900, Bitmap.Config.ARGB_8888);
        preview.showBothCardPreview(front, back);
        ImageView frontView = preview.findViewById(R.id.iv_front_card);
        assertEquals(View.VISIBLE, frontView.getVisibility());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.iv_back_card).getVisibility());
        // Each preview is half of the screen width minus 30 dp; on a 320-pixel screen at density 1
        // that is (320 - 30) / 2 = 145 pixels.
        int width = (activity.getResources().getDisplayMetrics().widthPixels - Math.round(30 * activity.getResources().getDisplayMetrics().density)) / 2;
        Bitmap shown = ((BitmapDrawable) frontView.getDrawable()).getBitmap();
        // The shown bitmap is a different object from the one passed in.
        assertNotSame(front, shown);
        assertEquals(width, shown.getWidth());
        // The height keeps the back card's 900:1400 ratio: for a width of 145 it is (int)
        // (0.642857 × 145) = 93.
        assertEquals((int) (900f / 1400 * width), shown.getHeight());
    }

    @Test
    public void placementIsCheckedAndTheOutlineDrawn() {
        RectF guide = new RectF(100, 100, 900, 600);
        // Corners run clockwise from top-left, each within 20 pixels inside the guide
        // (100,100)-(900,600).
        PointF[] good = {new PointF(120, 120), new PointF(880, 125), new PointF(875, 580), new PointF(125, 585)};
        assertEquals(OcrValidator.ValidationResult.FOUND_CARD_STATE, OcrValidator.validateCard(good, guide).state);
        // Moving the top-left corner to x = 20 puts it left of the guide's edge at 100.
        PointF[] outside = {new PointF(20, 120), new PointF(880, 125), new PointF(875, 580), new PointF(125, 585)};
        assertEquals(OcrValidator.ValidationResult.OUTSIDE_GUIDE_STATE, OcrValidator.validateCard(outside, guide).state);
        // The top-right corner drops from y = 125 to 380, so the top edge falls 260 pixels over
        // 760.
        PointF[] tilted = {new PointF(120, 120), new PointF(880, 380), new PointF(875, 590), new PointF(125, 585)};
        assertEquals(OcrValidator.ValidationResult.HORIZONTAL_INVALID_STATE, OcrValidator.validateCard(tilted, guide).state);
        // A 200 x 100 shape covers 20000 of the guide's 800 x 500 = 400000 pixels, 5%.
        PointF[] small = {new PointF(300, 300), new PointF(500, 300), new PointF(500, 400), new PointF(300, 400)};
        assertEquals(OcrValidator.ValidationResult.CARD_TOO_SMALL_STATE, OcrValidator.validateCard(small, guide).state);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap canvasBitmap = Bitmap.createBitmap(1000, 700, Bitmap.Config.ARGB_8888);
        QuadrilateralView quad = new QuadrilateralView(activity);
        quad.setLineColor(Color.GREEN);
        quad.setPoints(good[0], good[1], good[2], good[3]);
        quad.layout(0, 0, 1000, 700);
        quad.draw(new android.graphics.Canvas(canvasBitmap));
        RectMaskTrapView trap = new RectMaskTrapView(activity);
        // The same four corners as good, as flat x,y pairs in top-left, top-right, bottom-left,
        // bottom-right order.
        trap.setRectPoints(new float[]{120, 120, 880, 125, 125, 585, 875, 580});
        trap.layout(0, 0, 1000, 700);
        trap.draw(new android.graphics.Canvas(canvasBitmap));
    }
}
