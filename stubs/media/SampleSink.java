// Stand-in for a media player library internal under a renamed package (no public twin).
package media;

public interface SampleSink {
    void onSample(samples.RawSample sample);
}
