// Stand-in for a media3 internal under a renamed package (the renamed type has no public twin in media3).
package app.extract;

/** Where a track's format and samples go. */
public interface SampleTarget {
    void format(Object format);

    void sampleData(app.mediautil.ParsableBytes data, int length);
}
