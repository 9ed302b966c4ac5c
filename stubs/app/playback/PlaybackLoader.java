// Stand-in for a media3 internal under a renamed package (the renamed type has no public twin in media3).
package app.playback;

import android.os.Handler;

/** A loader whose updates run on its handler. */
public class PlaybackLoader {
    public final Handler handler;
    public int updates;

    public PlaybackLoader(Handler handler) {
        this.handler = handler;
    }
}
