package app.camcorder;

import android.media.CamcorderProfile;

/** Looks up a camera's camcorder profiles. */
public interface CamcorderProfileProvider {
    CamcorderProfile getCamcorderProfile(int cameraId, int quality);

    boolean hasCamcorderProfile(int cameraId, int quality);
}
