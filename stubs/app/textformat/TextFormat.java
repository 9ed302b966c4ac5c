// Stand-in for a kotlinx-serialization converter internal under a renamed package.
package app.textformat;

import app.format.DecodeStrategy;

import org.json.JSONTokener;

/** A JSON text format: parses the text, then applies the strategy. */
public class TextFormat {
    public Object decode(DecodeStrategy strategy, String text) throws Exception {
        return strategy.fromJson(new JSONTokener(text).nextValue());
    }
}
