/*
 * Robolectric tests for ServiceCore, which takes several shapes. An int constructor picks a role,
 * seen here as host selection, a modem keep-alive probe and a helper passed to native-library
 * lookup. Other constructors make it a named message channel or an AES-GCM storage cipher whose
 * fields are set by hand. The fields first to fourth hold different types in different roles, so
 * each test fills them to suit its role.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.content.pm.ApplicationInfo;

import app.bridge.SdkUtils;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.JSONMessageCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import routing.Candidate;
import support.NativeLibraryEntry;

@RunWith(RobolectricTestRunner.class)
public class ServiceCoreTest {

    /** Weighted pick among the top-priority hosts, cached per set; blocked hosts are left out. */
    @Test
    public void weightedHostSelection() {
        ServiceCore core = new ServiceCore(6);
        // Random is replaced so the pick is fixed. Priority-1 weights 3 and 1 give a bound of 4,
        // a's share is draws 0 to 2, so a draw of 3 lands on b.
        core.fourth = new Random() {
            @Override
            public int nextInt(int bound) {
                assertEquals(4, bound);
                return 3;
            }
        };
        Candidate a = new Candidate("a", 1, 3);
        Candidate b = new Candidate("b", 1, 1);
        Candidate c = new Candidate("c", 2, 9);
        List<Candidate> all = Arrays.asList(c, a, b);
        assertSame(b, core.selectCandidate(all));
        // A repeat call over the same list gives the same host.
        assertSame(b, core.selectCandidate(all));
        ((HashMap) core.first).put("b", Long.MAX_VALUE);
        ((HashMap) core.second).put(2, Long.MAX_VALUE);
        // With b blocked by name in first and priority 2 blocked in second, a is left. A list of
        // only c, at the blocked level, yields null.
        assertSame(a, core.selectCandidate(all));
        assertNull(core.selectCandidate(List.of(c)));
    }

    @Test
    public void modemKeepAliveProbeWithoutXmsfStaysOff() {
        ServiceCore core = new ServiceCore(8);
        // Role 8 starts with second set to FALSE, and stopping both keep-alive paths in that state
        // must not throw.
        assertEquals(Boolean.FALSE, core.second);
        core.stopTcpKeepAlive();
        core.stopTcpMonitorRegister();
    }

    /** A named channel: one side sets a handler, the other sends and gets the answer, through JSON. */
    @Test
    public void namedChannelSendsAndAnswers() {
        DartExecutor messenger = new DartExecutor();
        // Both instances share one messenger and channel name, so the JSON message sent by the
        // second reaches the first one's handler and its reply returns to the callback.
        new ServiceCore(messenger, "demo", JSONMessageCodec.INSTANCE, null)
                .setMessageHandler((message, reply) -> reply.reply("got " + message));
        List<Object> answers = new ArrayList<>();
        new ServiceCore(messenger, "demo", JSONMessageCodec.INSTANCE, null).send("hi", answers::add);
        assertEquals(List.of("got hi"), answers);
    }

    @Test
    public void aesGcmStorageCipherRoundTripAndTamper() throws Exception {
        ServiceCore cipher = new ServiceCore();
        cipher.first = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.second = new SecureRandom();
        cipher.third = new SecretKeySpec(new byte[16], "AES");
        byte[] sealed = cipher.encrypt("hello".getBytes(StandardCharsets.UTF_8));
        // The sealed output is 12 bytes of IV, 5 of ciphertext and 16 of GCM tag, 33 in all.
        assertEquals(12 + 5 + 16, sealed.length);
        assertArrayEquals("hello".getBytes(StandardCharsets.UTF_8), cipher.decrypt(sealed));
        // GCM checks the tag over the sealed bytes, so a single flipped bit makes decrypt throw
        // instead of returning altered text.
        sealed[20] ^= 1;
        assertThrows(AEADBadTagException.class, () -> cipher.decrypt(sealed));
    }

    /** The native-library lookup finds the first listed ABI present in the app's APK. */
    @Test
    public void findsNativeLibraryInApk() throws Exception {
        File apk = File.createTempFile("base", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("lib/x86/libflutter.so"));
            zip.closeEntry();
        }
        ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
        // The application's sourceDir points at a temp zip holding only lib/x86/libflutter.so.
        info.sourceDir = apk.getPath();
        // arm64-v8a is tried first and not found, so the x86 entry is returned with its open zip
        // file, which the test closes.
        NativeLibraryEntry entry = SdkUtils.findNativeLibrary(RuntimeEnvironment.getApplication(),
                new String[]{"arm64-v8a", "x86"}, "libflutter.so", new ServiceCore(1));
        assertNotNull(entry);
        assertEquals("lib/x86/libflutter.so", entry.entry.getName());
        entry.file.close();
        // No listed ABI holds the library, so the lookup yields null.
        assertNull(SdkUtils.findNativeLibrary(RuntimeEnvironment.getApplication(), new String[]{"armeabi"}, "libflutter.so", new ServiceCore(1)));
    }
}
