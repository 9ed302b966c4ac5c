/*
 * One shared instance writes warning lines under the tag "Moblink", building the text with
 * String.format from the format and arguments.
 */
package link;

import android.util.Log;

/** The link SDK's log. */
public final class LinkLog {
    static final LinkLog instance = new LinkLog();

    public static LinkLog getInstance() {
        return instance;
    }

    public void w(String format, Object... args) {
        Log.w("Moblink", String.format(format, args));
    }
}
