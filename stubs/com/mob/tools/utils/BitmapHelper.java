// Stand-in for the MobTech SDK's BitmapHelper: the compress format of an image file, from its
// first bytes (PNG signature, WebP's RIFF header), else JPEG.
package com.mob.tools.utils;

import android.graphics.Bitmap;

import java.io.FileInputStream;

public class BitmapHelper {
    public static Bitmap.CompressFormat getBmpFormat(String path) throws java.io.IOException {
        byte[] head = new byte[12];
        try (FileInputStream in = new FileInputStream(path)) {
            in.read(head);
        }
        if ((head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
            return Bitmap.CompressFormat.PNG;
        }
        if (head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F' && head[8] == 'W' && head[9] == 'E') {
            return Bitmap.CompressFormat.WEBP;
        }
        return Bitmap.CompressFormat.JPEG;
    }
}
