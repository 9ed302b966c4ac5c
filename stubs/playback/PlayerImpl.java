// Stand-in for a media player library internal under a renamed package (no public twin).
package playback;

import player.MediaInfo;

/** The player and its current state. */
public class PlayerImpl {
    public static class State {
        public MediaInfo mediaInfo;
    }

    public final State state = new State();
}
