package app.media;

/** An adapter a media output creates for a size. */
public interface MediaAdapter {
}
