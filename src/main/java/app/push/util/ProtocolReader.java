/*
 * Declares the reads a decoder must offer: primitive values, strings, and the headers that open
 * fields, maps, sets and lists.
 */
package app.push.util;

/** Reads the values of a message in its binary protocol. */
public abstract class ProtocolReader {
    public abstract boolean readBool() throws ProtocolReadException;

    public abstract byte readByte() throws ProtocolReadException;

    public abstract short readI16() throws ProtocolReadException;

    public abstract int readI32() throws ProtocolReadException;

    public abstract long readI64() throws ProtocolReadException;

    public abstract String readString() throws ProtocolReadException;

    /**
     * Callers read this header first and then the value of the type it names.
     */
    public abstract FieldHeader readFieldBegin() throws ProtocolReadException;

    /**
     * After this header, callers read size key-value pairs.
     */
    public abstract MapHeader readMapBegin() throws ProtocolReadException;

    public abstract CollectionHeader readSetBegin() throws ProtocolReadException;

    public abstract CollectionHeader readListBegin() throws ProtocolReadException;
}
