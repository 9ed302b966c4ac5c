/*
 * Runs the face liveness service under Robolectric with native graphics and the JPEG shadow, feeds
 * it synthetic NV21 frames, and logs every callback as a tagged string in one shared list. Each
 * test writes one-byte model files and inits the service with a callback that logs to that list
 * and releases two latches: one on the first face event, one on completion. The tests then feed
 * frames, or just read back the log order. The streaming test also starts a local verify server
 * and points the IdentityCenter singleton at it with a fresh RSA public key. It then decrypts the
 * first streamed frame with the matching private key. tearDown clears that singleton state and the
 * access key after every test.
 */
package com.alrodor.identity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.alrodor.identity.base.IdentityFaceCallback;
import com.alrodor.identity.base.algorithm.IDFrame;
import com.alrodor.identity.base.algorithm.IdentityAlgConfig;
import com.alrodor.identity.base.algorithm.IdentityFaceAttr;
import com.alrodor.identity.base.blog.AESEncrypt;
import com.alrodor.identity.platform.IdentityCenter;
import com.alrodor.identity.platform.network.NetworkEnv;
import com.alrodor.identity.platform.network.wss.AwapVerifyServer;
import com.alrodor.identity.util.IdentityUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowJpegYuvImage.class)
public class IdentityFaceServiceTest {
    private final AwapVerifyServer server = new AwapVerifyServer();
    private final IdentityFaceService service = new IdentityFaceService();
    /**
     * The latches show results are awaited from other threads, so the log is a concurrent list
     * that the test can index while callbacks may still append to it.
     */
    private final List<String> seen = new CopyOnWriteArrayList<>();
    private final CountDownLatch complete = new CountDownLatch(1);
    /**
     * Released by the first onFaceEventStated of any code, which marks the end of model loading
     * before frames are fed.
     */
    private final CountDownLatch modelEvent = new CountDownLatch(1);

    /**
     * IdentityCenter is a process-wide singleton, so without resetting the WebSocket switch and
     * access key, the streaming test's setup would carry into later tests.
     */
    @After
    public void tearDown() throws Exception {
        service.release();
        server.stop();
        IdentityCenter.getInstance().setWebsocketSwitch(false);
        IdentityUtils.setAccessKey(null);
    }

    /**
     * Writes one-byte files under filesDir/IDV/model and returns the directory path. Files already
     * there are left alone, so skipping landmark.mnn only leaves it missing if nothing wrote it
     * before.
     */
    private String modelDir(boolean complete) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getFilesDir(), "IDV/model");
        dir.mkdirs();
        String[] names = {"face_occ.mnn", "face_qualityscore.mnn", "facedet_yolo.mnn", "blink.mnn", "landmark.mnn"};
        // With 5 names, a complete set writes indices 0 to 4; otherwise the loop stops at 3 and
        // the last name, landmark.mnn, is not written.
        for (int i = 0; i < (complete ? names.length : names.length - 1); i++) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, names[i]))) {
                out.write(1);
            }
        }
        return dir.getAbsolutePath();
    }

    /** An NV21 frame; textured frames show a "face" to the stand-in detector, flat ones do not. */
    private static IDFrame frame(boolean textured) {
        int w = 64, h = 48;
        // 64x48 gives 3072 luma bytes plus half as many chroma bytes, 4608 in all.
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int i = 0; i < nv21.length; i++) {
            // Textured luma cycles through 20..219, for example i=1 gives 27 and i=30 gives
            // 210%200+20=30. Flat luma is a constant 90, and every chroma byte is 128.
            nv21[i] = (byte) (i < w * h ? (textured ? (i * 7) % 200 + 20 : 90) : 128);
        }
        return new IDFrame(nv21, w, h, 90, 0);
    }

    private IdentityFaceCallback callback() {
        return new IdentityFaceCallback() {
            @Override public void onLivenessActionSeq(String actionSeq) { seen.add("seq:" + actionSeq); }
            @Override public void onFaceStateUpdate(int state, IdentityFaceAttr attr) { seen.add("state:" + state); }
            @Override public void onFaceEventStated(int event) { seen.add("event:" + event); modelEvent.countDown(); }
            @Override public void onComplete(int resultCode, Map resultData) { seen.add("complete:" + resultCode); complete.countDown(); }
            @Override public void onHighQualityFrame(Bitmap bitmap) { seen.add("best:" + bitmap.getWidth() + "x" + bitmap.getHeight()); }
            @Override public void onHighQualityFarFrame(Bitmap bitmap) { seen.add("far"); }
            @Override public void onHighQualityNearFrame(Bitmap bitmap) { seen.add("near"); }
            @Override public void onOpenMouthFrame(Bitmap bitmap) { seen.add("mouth"); }
            @Override public void onShakeLeftFrame(Bitmap bitmap) { seen.add("left"); }
            @Override public void onShakeRightFrame(Bitmap bitmap) { seen.add("right"); }
            @Override public void onBlinkFrame(Bitmap bitmap) { seen.add("blink"); }
        };
    }

    /**
     * Feeds one frame every 5 ms until completion or 10 seconds pass. It starts with flat frames
     * and switches to textured frames for good once processImage returns true for any frame.
     */
    private void feedUntilComplete() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        boolean flat = true;
        while (complete.getCount() > 0 && System.currentTimeMillis() < end) {
            if (service.processImage(frame(!flat))) {
                flat = false;
            }
            Thread.sleep(5);
        }
    }

    /** Face liveness with the WebSocket switch on: actions, best frames, encrypted frames and
     *  the finish reach the local verify server, the result reaches the callback. */
    @Test
    public void livenessStreamsEncryptedFramesAndFinishes() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        NetworkEnv env = new NetworkEnv();
        // start() returns the host the local server listens on, which becomes the network
        // environment's safHost.
        env.safHost = server.start();
        IdentityCenter center = IdentityCenter.getInstance();
        center.setNetworkEnv(env);
        center.setCertifyId("sg-face-0001");
        center.setWebsocketSwitch(true);
        // The public key goes in as Base64 of its X.509 encoding; the test keeps the private half
        // to decrypt what the server receives.
        center.setWssPublicKey(Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP));
        IdentityUtils.setAccessKey(Base64.encodeToString("k".getBytes(), Base64.NO_WRAP));

        service.init(RuntimeEnvironment.getApplication(), callback(),
                new IdentityAlgConfig(modelDir(true), "faceBlinkLiveness#OpenMouthLiveness"));
        // Waiting here keeps frames from being fed before the models have loaded.
        assertTrue(modelEvent.await(5, TimeUnit.SECONDS));
        feedUntilComplete();
        assertTrue(complete.await(5, TimeUnit.SECONDS));
        // Gives callbacks and server posts made around completion time a moment to land before the
        // log and queue are read.
        Thread.sleep(200);

        assertTrue(seen.contains("event:10"));
        assertTrue(seen.contains("seq:01,02"));
        assertTrue(seen.contains("state:100"));
        assertTrue(seen.contains("blink"));
        assertTrue(seen.contains("mouth"));
        // The expected best frame is 48x64, the 64x48 input with its sides swapped.
        assertTrue(seen.contains("best:48x64"));
        assertTrue(seen.indexOf("blink") < seen.indexOf("mouth"));
        // If the last entry is a completion it is compared with complete:0; otherwise the whole
        // log is compared, so a failure prints every entry.
        assertEquals("complete:0", seen.get(seen.size() - 1).startsWith("complete") ? seen.get(seen.size() - 1) : seen.toString());

        JSONObject first = server.bodies.poll(10, TimeUnit.SECONDS);
        assertNotNull(first);
        assertEquals("frame", first.getString("Type"));
        assertEquals("01", first.getString("ActionType"));
        assertEquals("01,02", first.getString("ActionSeq"));
        assertEquals("BLINK", first.getString("AlgorithmMessage"));
        String privateKey = Base64.encodeToString(keys.getPrivate().getEncoded(), Base64.NO_WRAP);
        // The AES key and IV each arrive RSA-encrypted under the public key set above, so the
        // private key recovers them before the image is decrypted with AES/CBC.
        byte[] aesKey = AESEncrypt.decrypt(Base64.decode(first.getString("EncryptKey"), Base64.NO_WRAP), privateKey);
        byte[] aesIv = AESEncrypt.decrypt(Base64.decode(first.getString("EncryptIv"), Base64.NO_WRAP), privateKey);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(aesIv));
        byte[] jpeg = cipher.doFinal(Base64.decode(first.getString("Image"), Base64.NO_WRAP));
        // FF D8 is the JPEG start-of-image marker, which shows the decrypted image is a JPEG.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);

        JSONObject last = first;
        // Drains bodies until a finish arrives or a 5 s poll times out. The update clause does not
        // run on break, so last is set by hand there.
        for (JSONObject next; (next = server.bodies.poll(5, TimeUnit.SECONDS)) != null; last = next) {
            if ("finish".equals(next.getString("Type"))) {
                last = next;
                break;
            }
        }
        assertEquals("finish", last.getString("Type"));
        // The finish carries the certify id set at the start as its TransactionId.
        assertEquals("sg-face-0001", last.getString("TransactionId"));
    }

    /** A sequence led by a key the app does not know reaches the callback without a leading comma. */
    @Test
    public void unknownFirstActionKeyGivesNoLeadingComma() throws Exception {
        service.init(RuntimeEnvironment.getApplication(), callback(),
                new IdentityAlgConfig(modelDir(true), "unknownLiveness#faceBlinkLiveness#OpenMouthLiveness"));
        assertTrue(modelEvent.await(5, TimeUnit.SECONDS));
        // The exact list shows the sequence arrives before the model event, with nothing else
        // logged while no frames are fed.
        assertEquals("[seq:01,02, event:10]", seen.toString());
    }

    /** A missing model fails the load with event -4, and frames are refused. */
    @Test
    public void missingModelRefusesFrames() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "IDV/model");
        // Deleted first because modelDir(false) only skips writing landmark.mnn and would not
        // remove a copy already on disk.
        new File(dir, "landmark.mnn").delete();
        service.init(RuntimeEnvironment.getApplication(), callback(), new IdentityAlgConfig(modelDir(false), ""));
        assertTrue(modelEvent.await(5, TimeUnit.SECONDS));
        // The failure event must be the first entry logged, before any sequence or state.
        assertEquals("event:-4", seen.get(0));
        assertFalse(service.processImage(frame(true)));
    }
}
