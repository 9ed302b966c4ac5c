package app.resolution;

import android.util.Size;

/** The resolution a camera opened with: its preview size. */
public class ResolutionInfo {
    public final Size size;

    public ResolutionInfo(Size size) {
        this.size = size;
    }
}
