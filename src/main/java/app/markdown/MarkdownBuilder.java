/*
 * Collects rendered text in a StringBuilder; append returns the builder so calls can be chained.
 */
package app.markdown;

/** The text a markdown renderer builds. */
public final class MarkdownBuilder {
    public final StringBuilder text = new StringBuilder();

    public MarkdownBuilder append(char c) {
        text.append(c);
        return this;
    }

    public int length() {
        return text.length();
    }

    /**
     * Throws when the text is empty, so length() must be above zero first.
     */
    public char lastChar() {
        return text.charAt(text.length() - 1);
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
