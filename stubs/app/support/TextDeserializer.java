// Stand-in for a kotlinx-serialization converter internal under a renamed package.
package app.support;

/** A deserializer and the text format it reads. */
public class TextDeserializer {
    public final Object format;

    public TextDeserializer(Object format) {
        this.format = format;
    }
}
