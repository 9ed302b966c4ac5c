package app.bridge;

import android.media.ImageWriter;

/** Forwards camera frames to an ImageWriter until closed, optionally forcing their timestamp. */
public final class ImageForwarder {
    public final Object lock = new Object();
    public boolean isClosed;
    public boolean forceTimestamp;
    public long timestampNs = -1L;
    public final ImageWriter imageWriter;

    public ImageForwarder(ImageWriter imageWriter) {
        this.imageWriter = imageWriter;
    }
}
