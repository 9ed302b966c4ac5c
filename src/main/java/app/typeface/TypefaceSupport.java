package app.typeface;

import app.graphics.TypefaceImpl;

/** The Typeface builder in use. */
public final class TypefaceSupport {
    public static final TypefaceImpl impl = new TypefaceImpl();

    private TypefaceSupport() {
    }
}
