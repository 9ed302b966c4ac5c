package app.json;

/** A growable character buffer that JSON text is written into: chars up to size. */
public final class JsonStringBuilder {
    public char[] chars = new char[128];
    public int size;

    public void append(String text) {
        ensureCapacity(size, text.length());
        text.getChars(0, text.length(), chars, size);
        size += text.length();
    }

    /** Makes room for extra characters after position. */
    public void ensureCapacity(int position, int extra) {
        int needed = position + extra;
        if (chars.length < needed) {
            char[] grown = new char[Math.max(needed, chars.length * 2)];
            System.arraycopy(chars, 0, grown, 0, size);
            chars = grown;
        }
    }

    @Override
    public String toString() {
        return new String(chars, 0, size);
    }
}
