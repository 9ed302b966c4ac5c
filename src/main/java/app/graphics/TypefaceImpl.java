package app.graphics;

import android.content.Context;
import android.graphics.Typeface;
import android.os.ParcelFileDescriptor;

import app.font.FontInfo;

import java.io.IOException;

/** Builds a Typeface from fonts that a font provider returned. */
public class TypefaceImpl {

    /**
     * The typeface of the first font whose result is OK, read through the provider's content URI;
     * null when none is OK or the file can't be read. style is the requested Typeface style.
     */
    public Typeface createFromFontInfo(Context context, FontInfo[] fonts, int style) {
        for (FontInfo font : fonts) {
            if (font.resultCode != 0) {
                continue;
            }
            try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(font.source, "r", null)) {
                if (pfd == null) {
                    return null;
                }
                Typeface typeface = new Typeface.Builder(pfd.getFileDescriptor()).build();
                return typeface == null ? null : Typeface.create(typeface, style);
            } catch (IOException | RuntimeException e) {
                return null;
            }
        }
        return null;
    }
}
