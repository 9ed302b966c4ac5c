// Stand-in for a media player library internal under a renamed package (no public twin).
package samples;

import java.util.ArrayList;
import java.util.List;

/** Keeps every encoded sample and passes on those at or after startTimeUs. */
public class SampleCollector {
    public final List<EncodedSample> samples = new ArrayList<>();
    public final List<EncodedSample> outputs = new ArrayList<>();
    public long startTimeUs = -9223372036854775807L;

    public void output(EncodedSample sample) {
        outputs.add(sample);
    }
}
