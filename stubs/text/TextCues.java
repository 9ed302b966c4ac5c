// Stand-in for a media player library internal under a renamed package (no public twin).
package text;

import java.util.List;

/** The subtitle cues shown now. */
public class TextCues {
    public final List<CharSequence> cues;

    public TextCues(List<CharSequence> cues) {
        this.cues = cues;
    }
}
