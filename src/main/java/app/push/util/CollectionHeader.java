package app.push.util;

/** The start of a list or set in a message: the element type and count. */
public final class CollectionHeader {
    public final byte elementType;
    public final int size;

    public CollectionHeader(byte elementType, int size) {
        this.elementType = elementType;
        this.size = size;
    }
}
