/*
 * Reads and writes message primitives over one transport. Every read goes through read(int), which
 * counts down readLength when checkReadLength is on. Numeric reads and writes go through
 * readNumber and writeNumber, which put the most significant byte first. Field, map and collection
 * headers are built from these primitives, and a list header is read exactly like a set header.
 */
package app.push.util;

import java.nio.charset.StandardCharsets;

/**
 * The binary protocol of push messages over a transport: big-endian numbers, strings with a
 * 4-byte length, fields as a type byte and a 2-byte id, ended by a 0 type. When checkReadLength is
 * set, reading more than readLength bytes in all fails.
 */
public class ThriftProtocol extends ProtocolReader {
    public final NetUtils transport;
    public int readLength;
    public boolean checkReadLength;

    public ThriftProtocol(NetUtils transport) {
        this.transport = transport;
    }

    byte[] read(int length) throws ProtocolReadException {
        if (checkReadLength) {
            // The budget is charged before anything is read, so an overrun fails without touching
            // the transport. readLength stays negative afterwards, so any further read also fails.
            readLength -= length;
            if (readLength < 0) {
                throw new ProtocolReadException("Message length exceeded: " + length);
            }
        }
        byte[] bytes = new byte[length];
        try {
            transport.readFully(bytes, length);
        } catch (IdentifierException e) {
            throw new ProtocolReadException(e.getMessage());
        }
        return bytes;
    }

    long readNumber(int size) throws ProtocolReadException {
        long value = 0;
        for (byte b : read(size)) {
            // Masking with 0xFF stops sign extension. Bytes 0x01 0xFF give 0x1FF (511); without
            // the mask the OR would give -1.
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    @Override
    public boolean readBool() throws ProtocolReadException {
        return readByte() == 1;
    }

    @Override
    public byte readByte() throws ProtocolReadException {
        return read(1)[0];
    }

    @Override
    public short readI16() throws ProtocolReadException {
        // The cast keeps the low 16 bits, so the bytes 0xFF 0xFE (65534) read as -2.
        return (short) readNumber(2);
    }

    @Override
    public int readI32() throws ProtocolReadException {
        return (int) readNumber(4);
    }

    @Override
    public long readI64() throws ProtocolReadException {
        return readNumber(8);
    }

    @Override
    public String readString() throws ProtocolReadException {
        int length = readI32();
        // A negative length would make new byte[] throw, so it is rejected as a protocol error
        // first.
        if (length < 0) {
            throw new ProtocolReadException("Negative length: " + length);
        }
        return new String(read(length), StandardCharsets.UTF_8);
    }

    @Override
    public FieldHeader readFieldBegin() throws ProtocolReadException {
        byte type = readByte();
        // A stop field (type 0) carries no id bytes. The id is read only for other types and is 0
        // for a stop.
        return new FieldHeader(type, type == 0 ? 0 : readI16());
    }

    @Override
    public MapHeader readMapBegin() throws ProtocolReadException {
        return new MapHeader(readByte(), readByte(), readI32());
    }

    @Override
    public CollectionHeader readSetBegin() throws ProtocolReadException {
        return new CollectionHeader(readByte(), readI32());
    }

    @Override
    public CollectionHeader readListBegin() throws ProtocolReadException {
        return readSetBegin();
    }

    void writeNumber(long value, int size) {
        byte[] bytes = new byte[size];
        for (int i = size - 1; i >= 0; i--) {
            // Each cast keeps the low byte and the shift brings the next one down, filling the
            // array from the end. 258 in 2 bytes gives 0x01 0x02.
            bytes[i] = (byte) value;
            value >>= 8;
        }
        transport.writeBytes(0, size, bytes);
    }

    public void writeByte(byte value) {
        writeNumber(value, 1);
    }

    public void writeI16(short value) {
        writeNumber(value, 2);
    }

    public void writeI32(int value) {
        writeNumber(value, 4);
    }

    public void writeString(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        // The prefix is the UTF-8 byte count, not the character count: "é" writes length 2. A null
        // value throws on getBytes.
        writeI32(bytes.length);
        transport.writeBytes(0, bytes.length, bytes);
    }

    public void writeFieldBegin(byte type, short id) {
        writeByte(type);
        writeI16(id);
    }

    public void writeFieldStop() {
        writeByte((byte) 0);
    }

    public void writeMapBegin(byte keyType, byte valueType, int size) {
        writeByte(keyType);
        writeByte(valueType);
        writeI32(size);
    }
}
