// Stand-in for a CameraX video internal under a renamed package (camera-video 1.4, not served).
package app.recorder;

/** An encoder session a recording restarts with. */
public final class EncoderSession {
}
