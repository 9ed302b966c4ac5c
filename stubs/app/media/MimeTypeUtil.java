// Stand-in for a media3 internal under a renamed package (the renamed type has no public twin in media3).
package app.media;

import androidx.media3.common.MimeTypes;

/** MIME type normalisation, through media3's MimeTypes. */
public final class MimeTypeUtil {
    public static String normalize(String mimeType) {
        return MimeTypes.normalizeMimeType(mimeType);
    }
}
