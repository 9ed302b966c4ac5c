/*
 * Runs work on a stream. Kind 3 clears started before releasing the record, and any other kind
 * does nothing.
 */
package app.dispatch3;

/** Kind 3 releases the stream's AudioRecord; the stream stops streaming. */
public final class StreamTask implements Runnable {
    public final AudioStream stream;
    public final int kind;

    public StreamTask(AudioStream stream, int kind) {
        this.stream = stream;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 3) {
            stream.started.set(false);
            // A stream built without an AudioRecord only has started cleared.
            if (stream.audioRecord != null) {
                stream.audioRecord.release();
            }
        }
    }
}
