package app.audio.signal;

/** A start signal for the audio source that owns it. */
public final class AudioSignal {
    public final Object owner;

    public AudioSignal(Object owner) {
        this.owner = owner;
    }
}
