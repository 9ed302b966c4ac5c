// Stand-in for a media3 internal under a renamed package (the renamed type has no public twin in media3).
package app.media;

import java.util.List;

/** A track's format fields. */
public class TrackFormat {
    public String id;
    public String sampleMimeType;
    public int selectionFlags;
    public String language;
    public int accessibilityChannel;
    public List<byte[]> initializationData;
}
