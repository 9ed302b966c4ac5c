/*
 * Feeds AitSectionParser hand-built bytes. Kind 0 turns a well-formed section into descriptors
 * carrying the control code and a URL joined from base and path, and returns null when only the
 * first byte differs. Kind 1 reads a buffer of two zero-terminated strings, two longs and a data
 * byte into an ApplicationEntry.
 */
package app.ait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import entries.ApplicationEntry;
import media.SectionData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AitSectionParserTest {

    /** An AIT with one application whose HTTP base and location join into its URL. */
    private static byte[] ait(int controlCode, String base, String path) {
        byte[] b = base.getBytes(StandardCharsets.US_ASCII);
        byte[] p = path.getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream loop = new ByteArrayOutputStream();
        loop.write(2);
        loop.write(b.length + 5);
        loop.write(0);
        loop.write(3);
        loop.write(0);
        loop.write(b.length);
        loop.write(b, 0, b.length);
        loop.write(0);
        loop.write(21);
        loop.write(p.length);
        loop.write(p, 0, p.length);
        int loopLen = loop.size();
        ByteArrayOutputStream s = new ByteArrayOutputStream();
        int sectionLength = 9 + 9 + loopLen + 4;
        s.write(0x74);
        s.write(0xF0 | sectionLength >> 8);
        s.write(sectionLength & 0xff);
        s.write(new byte[9], 0, 9);
        s.write(new byte[6], 0, 6);
        s.write(controlCode);
        s.write(0xF0 | loopLen >> 8);
        s.write(loopLen & 0xff);
        s.write(loop.toByteArray(), 0, loopLen);
        s.write(new byte[4], 0, 4);
        return s.toByteArray();
    }

    @Test
    public void parsesApplicationUrlFromSectionBytes() {
        SectionData data = new AitSectionParser(0).parse(null, ByteBuffer.wrap(ait(1, "http://a.b/", "app.html")));
        assertEquals(1, data.length());
        AitDescriptor descriptor = (AitDescriptor) data.get(0);
        assertEquals(1, descriptor.controlCode);
        assertEquals("http://a.b/app.html", descriptor.url);
    }

    @Test
    public void otherTableIdGivesNothingAndOtherTypeReadsEventMessage() {
        byte[] bytes = ait(1, "x", "y");
        // Changing only the first byte makes kind 0 return null instead of descriptors.
        bytes[0] = 0x75;
        assertNull(new AitSectionParser(0).parse(null, ByteBuffer.wrap(bytes)));

        ByteBuffer emsg = ByteBuffer.allocate(25);
        // 4 + 8 + 8 + 1 = 21 bytes go into 25, and the rest stay zero; the entry's id is expected
        // to be the second long, 7, not the first.
        emsg.put("s\0v\0".getBytes(StandardCharsets.US_ASCII)).putLong(5).putLong(7).put(new byte[]{9});
        ApplicationEntry entry = (ApplicationEntry) new AitSectionParser(1).parse(null, emsg).get(0);
        assertEquals("s", entry.schemeIdUri);
        assertEquals("v", entry.value);
        assertEquals(7, entry.id);
        assertEquals(9, entry.messageData[0]);
    }
}
