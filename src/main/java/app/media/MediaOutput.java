package app.media;

/** A media output: it makes adapters, takes a listener, and is disposed of. */
public interface MediaOutput {
    void dispose();

    MediaAdapter createAdapter(int width, int height);

    void setListener(MediaListener listener);
}
