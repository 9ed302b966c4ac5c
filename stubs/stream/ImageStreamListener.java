// Stand-in for a Flutter camera plugin internal under a renamed package (no registry serves Flutter plugins).
package stream;

import android.media.Image;
import android.media.ImageReader;

import capture.CaptureState;
import imaging.ImageProvider;

import java.util.HashMap;

/** Sends each image's size and format to the event sink. */
public class ImageStreamListener implements ImageReader.OnImageAvailableListener {
    public final ImageProvider provider;
    public final CaptureState captureState;
    public final F6.h events;

    public ImageStreamListener(ImageProvider provider, CaptureState captureState, F6.h events) {
        this.provider = provider;
        this.captureState = captureState;
        this.events = events;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        Image image = reader.acquireNextImage();
        if (image == null) {
            return;
        }
        HashMap<String, Object> frame = new HashMap<>();
        frame.put("width", image.getWidth());
        frame.put("height", image.getHeight());
        frame.put("format", image.getFormat());
        image.close();
        events.success(frame);
    }
}
