package app.json;

/**
 * JSON string escapes for the characters up to the backslash (92); later ones need none. A marker
 * of 0 needs none, 1 takes the text in escapeStrings, any other marker is written as a backslash
 * followed by the marker itself.
 */
public final class JsonEscapes {
    public static final byte[] escapeMarkers = new byte[93];
    public static final String[] escapeStrings = new String[93];

    static {
        for (int c = 0; c < 32; c++) {
            escapeMarkers[c] = 1;
            escapeStrings[c] = String.format("\\u%04x", c);
        }
        escapeMarkers['"'] = '"';
        escapeMarkers['\\'] = '\\';
        escapeMarkers['\t'] = 't';
        escapeMarkers['\b'] = 'b';
        escapeMarkers['\n'] = 'n';
        escapeMarkers['\r'] = 'r';
        escapeMarkers['\f'] = 'f';
    }

    private JsonEscapes() {
    }
}
