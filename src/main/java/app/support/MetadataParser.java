package app.support;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Finds the emoji metadata in an OpenType font: the 'Emji' data map of the font's 'meta' table.
 */
public final class MetadataParser {
    private static final int META_TAG = 0x6D657461;   // 'meta'
    private static final int EMJI_TAG = 0x456D6A69;   // 'Emji'

    private MetadataParser() {
    }

    /** The emoji metadata of font, as a buffer of its own; IOException when the font has none. */
    public static ByteBuffer parse(ByteBuffer font) throws IOException {
        ByteBuffer buffer = font.duplicate().order(ByteOrder.BIG_ENDIAN);
        int tableCount = buffer.getShort(4) & 0xFFFF;
        long metaOffset = -1;
        for (int i = 0; i < tableCount; i++) {
            int record = 12 + i * 16;
            if (buffer.getInt(record) == META_TAG) {
                metaOffset = buffer.getInt(record + 8) & 0xFFFFFFFFL;
                break;
            }
        }
        if (metaOffset < 0) {
            throw new IOException("Cannot read metadata.");
        }
        long mapCount = buffer.getInt((int) metaOffset + 12) & 0xFFFFFFFFL;
        for (int i = 0; i < mapCount; i++) {
            int map = (int) metaOffset + 16 + i * 12;
            if (buffer.getInt(map) == EMJI_TAG) {
                int dataOffset = (int) (metaOffset + (buffer.getInt(map + 4) & 0xFFFFFFFFL));
                int dataLength = buffer.getInt(map + 8);
                buffer.position(dataOffset);
                buffer.limit(dataOffset + dataLength);
                return buffer.slice().order(ByteOrder.LITTLE_ENDIAN);
            }
        }
        throw new IOException("Cannot read metadata.");
    }
}
