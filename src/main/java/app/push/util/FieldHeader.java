package app.push.util;

/** The start of a field in a message: its type (0 ends the struct) and id. */
public final class FieldHeader {
    public final byte type;
    public final short id;

    public FieldHeader(byte type, short id) {
        this.type = type;
        this.id = id;
    }
}
