package com.alrodor.identity.nfc.util;

import android.graphics.Bitmap;

/**
 * One image from the chip: the decoded bitmap (null when the format can't be decoded) and the
 * encoded image as Base64.
 */
public class Image {
    private Bitmap bitmapImage;
    private String base64Image;

    public Bitmap getBitmapImage() {
        return bitmapImage;
    }

    public void setBitmapImage(Bitmap bitmapImage) {
        this.bitmapImage = bitmapImage;
    }

    public String getBase64Image() {
        return base64Image;
    }

    public void setBase64Image(String base64Image) {
        this.base64Image = base64Image;
    }
}
