// Stand-in for a media3 internal under a renamed package (the renamed type has no public twin in media3).
package app.playback;

/** Runs one update of a loader on its handler's thread. */
public class LoaderTask implements Runnable {
    public final PlaybackLoader loader;
    public final int kind;

    public LoaderTask(PlaybackLoader loader, int kind) {
        this.loader = loader;
        this.kind = kind;
    }

    @Override
    public void run() {
        loader.updates++;
    }
}
