package app.recording;

import app.dispatch3.AudioCapture;
import app.dispatch3.AudioStream;

/** An audio source seen through the stream it wraps. */
public class AudioStreamWrapper extends AudioCapture {
    public AudioStreamWrapper(AudioStream stream) {
        super(stream);
    }
}
