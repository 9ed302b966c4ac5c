/*
 * Stand-in for the phone's camera, a device that is not here: a picture taken with it is a plain
 * grey still image of the preview size, written as a JPEG file.
 */
package com.ixrevan.sns.internal.core.presentation.camera;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class CameraDevice {

    private CameraDevice() {
    }

    /** Takes a picture into a new file in {@code dir}. */
    public static File takePicture(File dir, String name) throws IOException {
        File file = new File(dir, name);
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
