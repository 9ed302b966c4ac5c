// Stand-in for a Flutter camera plugin internal under a renamed package (no registry serves Flutter plugins).
package capture;

/** The camera's capture state. */
public class CaptureState {
    public volatile int state;
}
