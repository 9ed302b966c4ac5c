package com.ixrevan.sns.internal.features.presentation.prooface.utils;

import kotlin.Pair;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class ColorSampler {

    public static final ColorSampler INSTANCE = new ColorSampler();

    // Scales the bitmap down to one pixel to get its average colour; the second value is its relative luminance times 200.
    public final Pair<Integer, Float> sampleColor(Bitmap bitmap) {
        try {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 1, 1, true);
            int pixel = scaled.getPixel(0, 0);
            double red = Color.red(pixel) / 255.0;
            double green = Color.green(pixel) / 255.0;
            double blue = Color.blue(pixel) / 255.0;
            return new Pair<>(Integer.valueOf(pixel), Float.valueOf(200.0f * (float) ((red * 0.2126d) + (green * 0.7152d) + (blue * 0.0722d))));
        } catch (Exception e) {
            return new Pair<>(0, Float.valueOf(0.0f));
        }
    }
}
