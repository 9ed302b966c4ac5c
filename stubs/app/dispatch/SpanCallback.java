// Stand-in for an emoji2 internal under a renamed package (its EmojiProcessor callback types are not public).
package app.dispatch;

/** Called for each emoji found; getResult gives what the calls built. */
public interface SpanCallback {
    boolean applySpan(CharSequence text, int start, int end, EmojiGlyph glyph);

    Object getResult();
}
