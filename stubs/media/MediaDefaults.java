// Stand-in for a media3 internal under a renamed package (its DRM session and clock parts are not public).
package media;

import java.util.UUID;

public final class MediaDefaults {
    /** The UUID of no DRM scheme. */
    public static final UUID uuid = new UUID(0L, 0L);
}
