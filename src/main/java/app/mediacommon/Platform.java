package app.mediacommon;

import androidx.media3.common.util.Util;

/** The platform the media code runs on. */
public final class Platform {
    /** The device's API level, as media3 reads it. */
    public static final int sdkInt = Util.SDK_INT;

    private Platform() {
    }
}
