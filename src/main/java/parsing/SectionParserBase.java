package parsing;

import decoding.SectionHeader;
import media.SectionData;

import java.nio.ByteBuffer;

/** Decodes one metadata section; decode() takes the section out of its header's buffer. */
public abstract class SectionParserBase {
    public final int version;

    public SectionParserBase(int version) {
        this.version = version;
    }

    public final SectionData decode(SectionHeader header) {
        ByteBuffer buffer = header.data;
        return parse(header, buffer);
    }

    public abstract SectionData parse(SectionHeader header, ByteBuffer buffer);
}
