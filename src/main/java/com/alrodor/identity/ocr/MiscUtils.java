package com.alrodor.identity.ocr;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Bitmap helpers of the OCR result preview: watermark, overlay and rounded corners.
 */
public class MiscUtils {

    /**
     * A transparent bitmap of width x height with the text drawn across it, rotated -30 degrees
     * about the centre and repeated down the image; null for an empty size.
     */
    public static Bitmap createTextMarkBitmap(String text, int width, int height, int textSize, int color, int alpha) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap mark = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mark);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setAlpha(alpha);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.rotate(-30, width / 2f, height / 2f);
        float step = Math.max(textSize * 4f, 1f);
        for (float y = -height / 2f; y < height * 1.5f; y += step) {
            canvas.drawText(text, width / 2f, y, paint);
        }
        return mark;
    }

    /**
     * A copy of background with foreground drawn over it at the top left; null if either is null.
     */
    public static Bitmap mergeBitmap(Bitmap background, Bitmap foreground) {
        if (background == null || foreground == null) {
            return null;
        }
        Bitmap merged = background.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(merged).drawBitmap(foreground, 0, 0, null);
        return merged;
    }

    /**
     * The bitmap scaled to width x height with corners rounded by radius pixels; null for a null
     * bitmap or an empty size.
     */
    public static Bitmap createRoundBitmap(Bitmap bitmap, int width, int height, float radius) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        Bitmap round = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(round).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return round;
    }
}
