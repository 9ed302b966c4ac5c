package app.recording;

import app.dispatch3.AudioCapture;
import app.dispatch3.AudioStream;

/** The microphone as an audio source, with the callback it reports to. */
public class MicrophoneSource extends AudioCapture {
    public MicrophoneSource(AudioStream stream) {
        super(stream);
    }
}
