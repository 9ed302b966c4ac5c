/*
 * Turns a raw section buffer into SectionData in one of two modes, fixed by parserType at
 * construction. Mode 0 walks a bit-level section whose first byte must be 116. It reads the
 * section length, skips a fixed header and a variable-length block, then loops over entries. Each
 * entry carries a control code and nested descriptors, from which two ASCII strings are taken and
 * joined into an AitDescriptor. Any other mode reads a single ApplicationEntry with ByteReader.
 * Mode 0 returns null when the first byte differs or when no entry yields both strings.
 */
package app.ait;

import parsing.SectionParserBase;

import media.ParcelableEntry;
import media.SectionData;

import decoding.SectionHeader;

import entries.ApplicationEntry;

import bytes.BitReader;
import bytes.ByteReader;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

public final class AitSectionParser extends SectionParserBase {
    public final int parserType;

    public AitSectionParser(int parserType) {
        super(1);
        this.parserType = parserType;
    }

    /**
     * Reads two strings, then two longs, and copies every byte from the reader's current position
     * up to its limit as the payload; the getClass() calls make a null string fail with
     * NullPointerException before the entry is built.
     */
    public static ApplicationEntry readApplicationEntry(ByteReader r) {
        String appName = r.readString();
        appName.getClass();
        String url = r.readString();
        url.getClass();
        long appVersion = r.readLong();
        long orgId = r.readLong();
        byte[] payload = Arrays.copyOfRange(r.data, r.pos, r.limit);
        return new ApplicationEntry(appName, url, appVersion, orgId, payload);
    }

    @Override
    public final SectionData parse(SectionHeader header, ByteBuffer buffer) {
        switch (parserType) {
            case 0:
                if (buffer.get() == 116) {
                    byte[] bytes = buffer.array();
                    int limit = buffer.limit();
                    ArrayList<AitDescriptor> descriptors = new ArrayList<>();
                    BitReader reader = new BitReader(bytes, limit);
                    reader.skipBits(12);
                    int remainingBits = reader.readBits(12);
                    // End position in bytes: the position after the 12-bit length, plus that
                    // length, minus 4, so the loop stops before the last 4 bytes; for example,
                    // position 3 and length 100 give 99.
                    int sectionEndBit = (reader.bytePosition() + remainingBits) - 4;
                    reader.skipBits(44);
                    reader.skipBytes(reader.readBits(12));
                    reader.skipBits(16);
                    while (reader.bytePosition() < sectionEndBit) {
                        reader.skipBits(48);
                        int controlCode = reader.readBits(8);
                        reader.skipBits(4);
                        int loopLen = reader.readBits(12);
                        int loopEndBit = reader.bytePosition() + loopLen;
                        String name = null;
                        String prefix = null;
                        while (reader.bytePosition() < loopEndBit) {
                            int descType = reader.readBits(8);
                            int descLen = reader.readBits(8);
                            int descEndBit = reader.bytePosition() + descLen;
                            if (descType == 2) {
                                int specifier = reader.readBits(16);
                                reader.skipBits(8);
                                if (specifier == 3) {
                                    while (reader.bytePosition() < descEndBit) {
                                        int nameLen = reader.readBits(8);
                                        byte[] nameBytes = new byte[nameLen];
                                        reader.readBytes(nameBytes, nameLen);
                                        name = new String(nameBytes, StandardCharsets.US_ASCII);
                                        int transportProtocolsLen = reader.readBits(8);
                                        for (int n = 0; n < transportProtocolsLen; n++) {
                                            int protocolSpecificLen = reader.readBits(8);
                                            reader.skipBytes(protocolSpecificLen);
                                        }
                                    }
                                }
                            } else if (descType == 21) {
                                byte[] prefixBytes = new byte[descLen];
                                reader.readBytes(prefixBytes, descLen);
                                prefix = new String(prefixBytes, StandardCharsets.US_ASCII);
                            }
                            // Seeking to the descriptor's end keeps the loop aligned whatever was
                            // read, so unknown types and any unread rest of a type-2 block are
                            // skipped exactly.
                            reader.seekBits(descEndBit * 8);
                        }
                        reader.seekBits(loopEndBit * 8);
                        // An entry missing either string is dropped; when several names or
                        // prefixes appear in one entry, the last one read wins.
                        if (name == null || prefix == null) {
                            continue;
                        }
                        // url is name followed by prefix; for example, "abc" and "def" give
                        // "abcdef".
                        String url = name.concat(prefix);
                        descriptors.add(new AitDescriptor(controlCode, url));
                    }
                    if (!descriptors.isEmpty()) {
                        return new SectionData(descriptors);
                    }
                    return null;
                }
                return null;
            default:
                return new SectionData(new ParcelableEntry[]{readApplicationEntry(new ByteReader(buffer.array(), buffer.limit()))});
        }
    }
}
