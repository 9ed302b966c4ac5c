package app.audio;

import app.dispatch3.AudioCapture;
import app.dispatch3.AudioStream;

/** An audio source that starts streaming once it is signalled, and can be stopped again. */
public class AudioInput extends AudioCapture {
    public boolean signalled;

    public AudioInput(AudioStream stream) {
        super(stream);
    }

    /** The start signal came while started: the stream begins to deliver. */
    public void onSignalled() {
        sink.stopped.set(false);
        stream.started.set(true);
    }

    public void stopInternal() {
        stream.started.set(false);
        sink.stopped.set(true);
    }
}
