/*
 * Tests assorted push utilities: reading an OAID from a bound identifier service, mapping the
 * active network to a type number, unpacking a framed gzip packet and mapping a country code to a
 * region. It also covers creating and keeping a report key, encoding and decoding a report
 * message, rejecting a truncated message and classifying a socket error.
 */
package app.push.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import java.io.ByteArrayOutputStream;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class PushIdsAndReportsTest {
    /** The OAID comes from the bound identifier service. */
    @Test
    public void oaidFromTheHuaweiIdentifierService() {
        Application app = RuntimeEnvironment.getApplication();
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Checks the interface token the client wrote, then answers every transaction code
                // with no exception and the string, so the provider reads "oaid-1".
                data.enforceInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                reply.writeNoException();
                reply.writeString("oaid-1");
                return true;
            }
        };
        Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE").setPackage("com.huawei.hwid");
        // The shadow returns this binder to a bindService call whose intent matches this action
        // and package.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName("com.huawei.hwid", "Ids"), service);
        OaidConnection provider = new OaidConnection(app, 0);
        // Idling the main looper lets the connection callback run, so the OAID is available before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("oaid-1", provider.getOaid());
        assertTrue(provider.isSupported());
    }

    /** Network type and id for statistics, framed gzip packets and the region of a country. */
    @Test
    public void networkRegionAndPacketHelpers() throws Exception {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        // A connected Wi-Fi network maps to type 1.
        assertEquals(1, NetUtils.getNetType());

        byte[] text = "hello push".getBytes("UTF-8");
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
            gzip.write(text);
        }
        byte[] payload = zipped.toByteArray();
        // The buffer is 15 header bytes plus the payload. 11 of those header bytes are the short,
        // the byte and the two ints, and the rest hold the magic. The ints give the unpacked and
        // packed lengths, in that order.
        ByteBuffer frame = ByteBuffer.allocate(15 + payload.length);
        frame.put(Frame2.magic).putShort((short) 0).put((byte) 2).putInt(text.length).putInt(payload.length).put(payload);
        // decodePacket inflates the payload back to the original text.
        assertArrayEquals(text, NetUtils.decodePacket(frame.array()));
        assertEquals(Region.China, PushUtils2.getRegionByCountry("cn"));
    }

    /** The report key is made once and kept; a report message survives its encoding. */
    @Test
    public void reportKeyAndReportMessage() {
        String key = PushMessageBase.resolveKey(RuntimeEnvironment.getApplication());
        assertEquals(20, key.length());
        assertEquals(key, PushMessageBase.resolveKey(RuntimeEnvironment.getApplication()));

        ReportMessage message = new ReportMessage();
        // Each value is paired with its has-flag. No tag is set, so hasTag reads back false.
        message.hasEnabledFlag = true;
        message.enabled = true;
        message.hasName = true;
        message.name = "ping";
        byte[] bytes = message.toByteArray();
        ReportMessage read = new ReportMessage();
        // Parses the whole array, from offset 0 for bytes.length bytes.
        read.parseFrom(0, bytes.length, bytes);
        assertTrue(read.enabled);
        assertEquals("ping", read.name);
        assertFalse(read.hasTag);
    }

    /** A message cut short inside a field it does not know is rejected as malformed, not read past its end. */
    @Test
    public void truncatedUnknownFieldIsRejected() {
        // Field 5 (fixed64) needs 8 bytes, but the message ends after 2; other data follows in the buffer.
        byte[] bytes = { 41, 1, 2, 18, 4, 'p', 'i', 'n', 'g' };
        // Only the first 3 bytes belong to the message. The data after them is not part of it, so
        // a parser that ignored the limit would read that data instead of throwing.
        assertThrows(IllegalStateException.class, () -> new ReportMessage().parseFrom(0, 3, bytes));
    }

    /** A socket failure with no message gets the generic socket code. */
    @Test
    public void socketExceptionWithoutMessageIsClassified() {
        // A SocketException with a null message maps to 199.
        assertEquals(199, PushUtils2.getErrorCode(new SocketException()));
    }
}
