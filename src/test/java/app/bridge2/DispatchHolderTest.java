/*
 * Robolectric tests for DispatchHolder and the code it reaches: the permissions method channel
 * that MainActivity's Flutter engine answers, the preference-backed extras and counted entries, a
 * Pigeon reply sent back through a channel codec, and the biometric unlock success path through
 * SecureStore. Channel answers are gathered in one Reply, and the assertions read its got list by
 * position, so the order of the calls fixes where each answer lands. The unlock test runs the same
 * authentication result twice with two cipher providers to show that the success callback depends
 * on rebuilding the cipher.
 */
package app.bridge2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricPrompt;

import app.bridge.MultiDispatcherTest.Reply;
import app.codec.CodecHolder;
import app.securestorage.AuthCallback;
import app.securestorage.SecureStore;

import com.FentaVik.www.MainActivity;
import com.xiaomi.push.service.j0_2;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class DispatchHolderTest {

    /** The permissions channel, as MainActivity's engine registers it. */
    @Test
    public void permissionsChannelAnswersStatusRationaleSettingsAndRequests() {
        // setup() takes the activity through create, start and resume, so getFlutterEngine has an
        // engine whose Dart executor the channel can use.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A MethodChannel built here on the engine's Dart executor under the same name plays the
        // Dart side and reaches whatever handler the activity set for that name.
        MethodChannel channel = new MethodChannel(activity.getFlutterEngine().getDartExecutor(), "flutter.baseflow.com/permissions/methods");
        Reply reply = new Reply();
        channel.invokeMethod("checkServiceStatus", 16, reply);
        channel.invokeMethod("checkServiceStatus", 99, reply);
        channel.invokeMethod("checkPermissionStatus", 1, reply);
        channel.invokeMethod("checkPermissionStatus", 99, reply);
        channel.invokeMethod("shouldShowRequestPermissionRationale", 1, reply);
        channel.invokeMethod("openAppSettings", null, reply);
        // requestPermissions adds nothing to the reply yet, because its answer waits for the
        // system's permission result. So notImplemented lands at index 6 and the permission map
        // arrives later at index 7.
        channel.invokeMethod("requestPermissions", List.of(1), reply);
        channel.invokeMethod("unknown", null, reply);
        assertEquals(List.of(1, 2, 0, 1, false, true, "notImplemented"), reply.got);
        // The manifest declares the camera, so the system is asked; its answer is the reply.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Permission code 1 turns into a single camera permission in the system request, which
        // proceeds because the manifest declares it.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);
        // Feeding a granted result back with the same request code completes the
        // requestPermissions call that was left pending.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // The late answer maps each asked code to its status, here code 1 to status 1 after the
        // grant.
        assertEquals(Map.of(1, 1), reply.got.get(7));
    }

    @Test
    public void extraPrefsAndCountEntries() {
        Context context = RuntimeEnvironment.getApplication();
        // The shared instance keeps extras under int keys and counted entries under string keys,
        // both in the application's preferences.
        DispatchHolder holder = DispatchHolder.getInstance(context);
        holder.writeExtra(3, "v");
        assertEquals("v", holder.readExtra(3));
        // An extra that was never written reads back as an empty string, not null.
        assertEquals("", holder.readExtra(4));
        holder.incrementEntry("a");
        holder.incrementEntry("a");
        // addEntry creates an entry at count 0, while two increments take a to 2. So an entry can
        // exist with no count.
        holder.addEntry("b");
        assertEquals(2, holder.getCount("a"));
        assertEquals(0, holder.getCount("b"));
        // removeEntry drops the key entirely, and b, added without increments, stays present.
        holder.removeEntry("a");
        assertFalse(holder.containsEntry("a"));
        assertTrue(holder.containsEntry("b"));
    }

    /** A Pigeon reply goes back through the channel's codec. */
    @Test
    public void handleResultRepliesThroughCodec() {
        List<Object> sent = new ArrayList<>();
        BinaryMessenger.BinaryReply reply = sent::add;
        CodecHolder channel = new CodecHolder((app.channel.MessageDecoder) value -> "encoded:" + value);
        // handleResult encodes the value with the codec carried by the wrapper before handing it
        // to the binary reply. The lambda codec's encoded: prefix shows that the codec ran.
        new DispatchHolder(0, reply, new j0_2(null, channel, 0, false)).handleResult("x");
        assertEquals(List.of("encoded:x"), sent);
    }

    /** A cipher that can't be rebuilt after unlock reports the error only. */
    @Test
    public void failedUnlockReportsOnlyTheError() throws Exception {
        List<Object> calls = new ArrayList<>();
        AuthCallback callback = new AuthCallback() {
            @Override
            public void onSuccess(Object result) {
                calls.add("success");
            }

            @Override
            public void onError(Exception e) {
                calls.add("error");
            }
        };
        SecureStore store = new SecureStore();
        // The provider throws when the cipher is rebuilt after authentication, so onSuccess must
        // route to onError and never to the success callback.
        store.cipherProvider = (source, cipher) -> {
            throw new IllegalStateException("no key");
        };
        BiometricPrompt.CryptoObject crypto = new BiometricPrompt.CryptoObject(Cipher.getInstance("AES/GCM/NoPadding"));
        // AuthenticationResult has no public constructor, so it is built reflectively from the
        // crypto object and an int argument.
        BiometricPrompt.AuthenticationResult result = ReflectionHelpers.callConstructor(BiometricPrompt.AuthenticationResult.class,
                ReflectionHelpers.ClassParameter.from(BiometricPrompt.CryptoObject.class, crypto),
                ReflectionHelpers.ClassParameter.from(int.class, 2));
        new DispatchHolder(0, callback, store).onSuccess(result);
        assertEquals(Collections.singletonList("error"), calls);
        // A provider that returns the cipher unchanged lets the same result succeed, so success is
        // appended after the earlier error.
        store.cipherProvider = (source, cipher) -> cipher;
        new DispatchHolder(0, callback, store).onSuccess(result);
        assertEquals(List.of("error", "success"), calls);
    }
}
