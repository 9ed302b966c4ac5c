// Stand-in for a media3 internal under a renamed package (the renamed type has no public twin in media3).
package app.mediatrack;

import app.extract.SampleTarget;
import app.media.TrackFormatBuilder;

public final class TrackFormats {
    public static void publish(TrackFormatBuilder builder, SampleTarget track) {
        track.format(builder.build());
    }
}
