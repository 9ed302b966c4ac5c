package com.alrodor.identity.nfc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import org.jmrtd.lds.ImageInfo;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Turns chip images (DG2 face, DG3 fingers, DG5/DG7 portraits) into bitmaps.
 */
public class ImageUtil {
    /**
     * Longest side of a scaled face image, in pixels.
     */
    private static final int SCALE_MAX_SIDE = 640;

    /**
     * Reads the encoded image and decodes what the platform decodes (JPEG, and JPEG 2000 where the
     * device supports it). The Base64 text is always of the encoded bytes as read from the chip.
     */
    public static Image getImage(Context context, ImageInfo imageInfo) throws IOException {
        byte[] bytes = new byte[imageInfo.getImageLength()];
        InputStream in = imageInfo.getImageInputStream();
        new DataInputStream(in).readFully(bytes);
        Image image = new Image();
        image.setBitmapImage(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        image.setBase64Image(Base64.encodeToString(bytes, Base64.DEFAULT));
        return image;
    }

    /**
     * Scales down so the longer side is at most SCALE_MAX_SIDE, keeping the aspect ratio; smaller
     * bitmaps and null come back as they are.
     */
    public static Bitmap scaleImage(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (max <= SCALE_MAX_SIDE) {
            return bitmap;
        }
        float ratio = (float) SCALE_MAX_SIDE / max;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio), Math.round(bitmap.getHeight() * ratio), true);
    }
}
