package com.brinomex.privates.push.platform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import com.brinomex.privates.common.api.MTCommonPrivatesApi;

import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/** Sets the device up as a maker's phone, starts the app as the host does, and reads what the push core was sent. */
public final class PushCoreProbe {
    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app's manifest meta-data, as the push code reads it. */
    public static Bundle meta() {
        return shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).applicationInfo.metaData;
    }

    /** Sets the maker, installs the given packages, then runs the app's start; the keys come from the manifest. */
    public static void startAs(String maker, String... packages) {
        ShadowBuild.setManufacturer(maker);
        for (String pkg : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(app().getPackageManager()).installPackage(info);
        }
        app().onCreate();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages the core handed to the app, of one process ("main" or "remote") and code. */
    public static List<Bundle> sent(boolean main, int what) {
        String action = main ? MTCommonPrivatesApi.ACTION_MAIN_PROCESS : MTCommonPrivatesApi.ACTION_REMOTE_PROCESS;
        List<Bundle> out = new ArrayList<>();
        for (Intent intent : shadowOf(app()).getBroadcastIntents()) {
            if (action.equals(intent.getAction()) && intent.getIntExtra(MTCommonPrivatesApi.EXTRA_WHAT, 0) == what) {
                out.add(intent.getExtras());
            }
        }
        return out;
    }

    /** The status nodes (3022) as "code/mCode/type/from". */
    public static List<String> nodes() {
        List<String> out = new ArrayList<>();
        for (Bundle b : sent(true, 3022)) {
            out.add(b.getInt("code") + "/" + b.getInt("mCode") + "/" + b.getInt("type") + "/" + b.getInt("from"));
        }
        return out;
    }

    /** A payload as the push server sends it: SM4 under the MD5 of the manifest's app key, in Base64. */
    public static String encode(String plain) throws Exception {
        byte[] key = MessageDigest.getInstance("MD5").digest(meta().getString("BRINOMEX_PRIVATES_APPKEY").getBytes(StandardCharsets.UTF_8));
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine(), new PKCS7Padding());
        cipher.init(true, new KeyParameter(key));
        byte[] in = plain.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[cipher.getOutputSize(in.length)];
        int n = cipher.processBytes(in, 0, in.length, out, 0);
        n += cipher.doFinal(out, n);
        return Base64.encodeToString(out, 0, n, Base64.NO_WRAP);
    }

    private PushCoreProbe() {
    }
}
