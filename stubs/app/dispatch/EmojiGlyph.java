// Stand-in for an emoji2 internal under a renamed package (its EmojiProcessor callback types are not public).
package app.dispatch;

/** One emoji found in the text, with its metadata flags. */
public class EmojiGlyph {
    public final int flags;

    public EmojiGlyph(int flags) {
        this.flags = flags;
    }
}
