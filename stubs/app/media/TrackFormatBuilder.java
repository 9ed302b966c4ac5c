// Stand-in for a media3 internal under a renamed package (the renamed type has no public twin in media3).
package app.media;

import java.util.List;

/** Builds a TrackFormat field by field. */
public class TrackFormatBuilder {
    public String id;
    public String sampleMimeType;
    public int selectionFlags;
    public String language;
    public int accessibilityChannel;
    public List<byte[]> initializationData;

    public TrackFormat build() {
        TrackFormat format = new TrackFormat();
        format.id = id;
        format.sampleMimeType = sampleMimeType;
        format.selectionFlags = selectionFlags;
        format.language = language;
        format.accessibilityChannel = accessibilityChannel;
        format.initializationData = initializationData;
        return format;
    }
}
