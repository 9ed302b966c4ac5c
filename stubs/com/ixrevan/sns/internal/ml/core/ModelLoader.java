/*
 * Stand-in for the SDK's on-device ML runtime and its bad-photo model, which can't be had: the
 * model here calls a photo bad when it is one flat colour (a covered lens), and passes any photo
 * with detail in it.
 */
package com.ixrevan.sns.internal.ml.core;

public final class ModelLoader {

    /** The bad-photo model for documents of {@code type}. */
    public BadPhotoDetector badPhotosModel(String type) {
        return photo -> {
            int width = photo.getWidth();
            int[] pixels = new int[width * photo.getHeight()];
            photo.getPixels(pixels, 0, width, 0, 0, width, photo.getHeight());
            for (int pixel : pixels) {
                if (pixel != pixels[0]) {
                    return false;
                }
            }
            return true;
        };
    }
}
