package app.font;

import android.net.Uri;

/** One font that a font provider returned: where to open it and the provider's result code (0 is OK). */
public final class FontInfo {
    public final Uri source;
    public final int resultCode;

    public FontInfo(Uri source, int resultCode) {
        this.source = source;
        this.resultCode = resultCode;
    }
}
