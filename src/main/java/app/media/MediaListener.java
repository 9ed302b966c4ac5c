package app.media;

/** Hears a media output's events. */
public interface MediaListener {
}
