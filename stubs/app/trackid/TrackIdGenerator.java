// Stand-in for a media3 internal under a renamed package (the renamed type has no public twin in media3).
package app.trackid;

/** Track ids: an optional prefix and a running number, read after ensureInitialized. */
public final class TrackIdGenerator {
    private final String prefix;
    private int next;
    public int trackId = -1;
    public String formatId;

    public TrackIdGenerator(String prefix, int first) {
        this.prefix = prefix;
        this.next = first;
    }

    public void nextId() {
        trackId = next++;
        formatId = null;
    }

    public void ensureInitialized() {
        if (trackId < 0) {
            throw new IllegalStateException("generateNewId() must be called before retrieving ids.");
        }
        if (formatId == null) {
            formatId = prefix + trackId;
        }
    }
}
