// Stand-in for a media3 internal under a renamed package (the renamed type has no public twin in media3).
package app.extract;

/** The extractor's output: one SampleTarget per track. */
public interface TrackSink {
    SampleTarget getTrack(int number, int type);

    void ignoreEvent(SeekInfo seekInfo);
}
