// Stand-in for a CameraX internal under a renamed package (camera-core 1.4, not served).
package video;

/** The video capture use case that owns a session config. */
public class VideoCaptureHost {
}
