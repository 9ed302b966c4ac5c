package app.dispatch3;

import app.encoder.BufferSource;

import java.util.concurrent.Executor;

/**
 * An audio source: reads its stream and writes what it reads into the buffer provider. state is
 * 1 configured, 2 started, 3 released. sink is the stream as the reading side sees it; callback
 * holds the recorder's error and amplitude listeners (a com.xiaomi.push.service.j0_2).
 */
public class AudioCapture {
    public int state = 1;
    public BufferSource bufferProvider;
    public final AudioStream stream;
    public final AudioStream sink;
    public double amplitude;
    public Executor callbackExecutor;
    public Object callback;

    public AudioCapture(AudioStream stream) {
        this.stream = stream;
        this.sink = stream;
    }

    public void setBufferProvider(BufferSource provider) {
        bufferProvider = provider;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** Forgets what was measured while the source ran. */
    public void resetState() {
        amplitude = 0;
    }
}
