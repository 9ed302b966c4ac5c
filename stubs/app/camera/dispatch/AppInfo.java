// Stand-in for a CameraX video internal under a renamed package (camera-video 1.4, not served): a quality selector.
package app.camera.dispatch;

public class AppInfo {
    public final int quality;

    public AppInfo(int quality) {
        this.quality = quality;
    }
}
