// Stand-in for a media player library internal under a renamed package (no public twin).
package player;

public enum PlayerState {
    IDLE, BUFFERING, READY, ENDED
}
