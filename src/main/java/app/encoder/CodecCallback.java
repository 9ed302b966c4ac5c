package app.encoder;

import app.video.VideoTask;

/**
 * The media codec callback of one encoder. Run as a task it retires itself: once its codec is
 * reset, the events it still gets are stale.
 */
public class CodecCallback implements VideoTask {
    public final ErrorCallback encoder;
    public boolean codecReset;

    public CodecCallback(ErrorCallback encoder) {
        this.encoder = encoder;
    }

    @Override
    public void perform() {
        codecReset = true;
    }
}
