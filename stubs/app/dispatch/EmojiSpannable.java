// Stand-in for an emoji2 internal under a renamed package (its EmojiProcessor callback types are not public).
package app.dispatch;

import android.text.Spannable;

/** A spannable that emoji spans are set on. */
public class EmojiSpannable {
    public final Spannable text;

    public EmojiSpannable(Spannable text) {
        this.text = text;
    }

    public void setSpan(Object span, int start, int end, int flags) {
        text.setSpan(span, start, end, flags);
    }
}
