package app.video;

/** A piece of video-pipeline work run on an encoder's executor. */
public interface VideoTask {
    void perform();
}
