// Stand-in for a media player library internal under a renamed package (no public twin).
package player;

import text.TextCues;

public interface PlayerListener {
    void onMediaInfoChanged(MediaInfo info);

    void onPlayerStateChanged(PlayerState state);

    void onTextCuesChanged(TextCues cues);

    void onPlayerEvent(PlayerEvent event);
}
