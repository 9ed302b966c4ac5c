package app.dispatch3;

import android.media.AudioRecord;

import app.recording.RecordCallback;
import app.sound.StreamCallback;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * An audio stream read from an AudioRecord: whether it is started, stopped or released, the
 * executor its own work runs on, and the callback told of its silence state.
 */
public class AudioStream {
    public final AudioRecord audioRecord;
    public final Executor executor;
    public final AtomicBoolean started = new AtomicBoolean();
    public final AtomicBoolean stopped = new AtomicBoolean();
    public final AtomicBoolean released = new AtomicBoolean();
    public StreamCallback callback;
    public Executor callbackExecutor;
    public RecordCallback recordCallback;

    public AudioStream(AudioRecord audioRecord, Executor executor) {
        this.audioRecord = audioRecord;
        this.executor = executor;
    }

    public void checkNotReleased() {
        if (released.get()) {
            throw new IllegalStateException("AudioStream has been released.");
        }
    }
}
