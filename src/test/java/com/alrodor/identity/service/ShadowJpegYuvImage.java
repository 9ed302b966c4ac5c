package com.alrodor.identity.service;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.alrodor.identity.base.utils.BitmapUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.OutputStream;

/**
 * Robolectric's native graphics lack YuvImage's JPEG encoder; this test shadow converts the
 * whole image in Java and encodes it with Bitmap.compress.
 */
@Implements(YuvImage.class)
public class ShadowJpegYuvImage {
    @RealObject
    private YuvImage real;

    @Implementation
    protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
        Bitmap bitmap = BitmapUtil.bytes2Bitmap(real.getYuvData(), real.getWidth(), real.getHeight(), 0);
        return bitmap != null && bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
    }
}
