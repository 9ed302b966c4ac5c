/*
 * One method converts raw bytes into ARGB_8888 pixels. YUV modes go through a per-pixel colour
 * conversion, and packed modes copy their channels directly. A null array, a non-positive size, an
 * unknown mode or a short buffer returns null before any pixel is built.
 */
package com.alrodor.identity.base.utils;

import android.graphics.Bitmap;

/**
 * Raw camera bytes to a Bitmap. Modes: 0 NV21, 1 YUY2, 2 RGB, 3 RGBA, 4 BGR, 6 BGRA; any other
 * mode, or too few bytes, gives null.
 */
public class BitmapUtil {

    public static Bitmap bytes2Bitmap(byte[] data, int width, int height, int mode) {
        if (data == null || width <= 0 || height <= 0) {
            return null;
        }
        if (mode == 0 || mode == 1) {
            // NV21 needs 1.5 bytes per pixel and YUY2 needs 2. For a 4x2 image that is 12 or 16
            // bytes.
            if (data.length < width * height * (mode == 0 ? 3 : 4) / 2) {
                return null;
            }
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int luma;
                    int u;
                    int v;
                    if (mode == 0) {
                        luma = data[y * width + x] & 0xff;
                        // The interleaved V,U plane follows the luma plane. Each pair serves a 2x2
                        // block of pixels, so the code reads row y/2 at the even column.
                        int uv = width * height + (y / 2) * width + (x & ~1);
                        v = (data[uv] & 0xff) - 128;
                        u = (data[uv + 1] & 0xff) - 128;
                    } else {
                        // Each two-pixel group is laid out as Y0 U Y1 V. Pixel x picks Y0 or Y1 by
                        // its low bit and shares U and V with its neighbour.
                        int pair = (y * width + (x & ~1)) * 2;
                        luma = data[pair + (x & 1) * 2] & 0xff;
                        u = (data[pair + 1] & 0xff) - 128;
                        v = (data[pair + 3] & 0xff) - 128;
                    }
                    // Fixed factors turn YUV into RGB, and clamp keeps each channel in 0..255. For
                    // example, luma 255 with v=127 gives about 433 for red, which is clamped to
                    // 255.
                    int r = clamp(luma + 1.402f * v);
                    int g = clamp(luma - 0.344f * u - 0.714f * v);
                    int b = clamp(luma + 1.772f * u);
                    pixels[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        }
        int step;
        boolean bgr;
        switch (mode) {
            case 2: step = 3; bgr = false; break;
            case 3: step = 4; bgr = false; break;
            case 4: step = 3; bgr = true; break;
            case 6: step = 4; bgr = true; break;
            default: return null;
        }
        if (data.length < width * height * step) {
            return null;
        }
        int[] pixels = new int[width * height];
        for (int i = 0, p = 0; i < pixels.length; i++, p += step) {
            int c0 = data[p] & 0xff;
            int c1 = data[p + 1] & 0xff;
            int c2 = data[p + 2] & 0xff;
            int a = step == 4 ? data[p + 3] & 0xff : 0xff;
            // BGR modes swap the first and third bytes into red and blue, and three-byte modes get
            // full alpha.
            pixels[i] = bgr ? (a << 24) | (c2 << 16) | (c1 << 8) | c0 : (a << 24) | (c0 << 16) | (c1 << 8) | c2;
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(float value) {
        return value < 0 ? 0 : value > 255 ? 255 : (int) value;
    }
}
