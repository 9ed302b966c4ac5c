package app.sound;

/** Told when the platform silences an audio stream's recording, or lifts the silence. */
public interface StreamCallback {
    void onSilenceStateChanged(boolean silenced);
}
