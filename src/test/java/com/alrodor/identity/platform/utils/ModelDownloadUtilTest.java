/*
 * Tests ModelDownloadUtil.downloadFaceModelAsync against the app's files directory and a local
 * HTTPS server standing in for the CDN. seed() writes placeholder model files, and download() runs
 * one async download, waits for its callback and then allows a short grace period. The CDN is
 * reached through the JVM's https proxy properties: the server accepts the CONNECT and then serves
 * TLS with a certificate that the swapped-in default HttpsURLConnection factory trusts. The proxy
 * properties and the factory are reset in a finally block.
 */
package com.alrodor.identity.platform.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alrodor.identity.platform.network.APICallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

@RunWith(RobolectricTestRunner.class)
public class ModelDownloadUtilTest {
    /**
     * The six model names; seed(count) writes the first count of them.
     */
    private static final String[] MODELS = {"CardDetection.mnn", "face_occ.mnn", "face_qualityscore.mnn", "facedet_yolo.mnn", "landmark.mnn", "blink.mnn"};

    private File seed(int count) throws Exception {
        // With all six seeded here, download reports SUCCESS, so this is the folder the util
        // checks.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "IDV/model");
        dir.mkdirs();
        for (int i = 0; i < count; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, MODELS[i]))) {
                // One byte is enough: the expected SUCCESS shows that already-present files are
                // accepted with this content.
                out.write(7);
            }
        }
        return dir;
    }

    private List<String> download() throws Exception {
        final List<String> results = new CopyOnWriteArrayList<>();
        final CountDownLatch latch = new CountDownLatch(1);
        ModelDownloadUtil.downloadFaceModelAsync(RuntimeEnvironment.getApplication(), true, new APICallback<String>() {
            @Override
            public void onSuccess(String data) {
                results.add(data);
                latch.countDown();
            }

            @Override
            public void onError(String errorCode, String errorMessage, String retval) {
                // Only the error code is recorded; the message is ignored.
                results.add(errorCode);
                latch.countDown();
            }
        });
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        // An extra 300 ms after the first callback lets any second callback arrive, so the list
        // would show it.
        Thread.sleep(300);
        return results;
    }

    /** Present models need no download. A model fetched from the (local) CDN whose MD5 does not
     *  match is deleted and the caller hears the error once, never a success; a retry fetches again. */
    @Test
    public void downloadChecksEveryModel() throws Exception {
        File dir = seed(MODELS.length);
        assertEquals("[SUCCESS]", download().toString());
        // Removing one model forces a fetch of blink.mnn only.
        new File(dir, "blink.mnn").delete();

        // A certificate for the CDN host name; the client side trusts only this certificate.
        HeldCertificate cert = new HeldCertificate.Builder().addSubjectAlternativeName("models.cdn.example").build();
        HandshakeCertificates serverCerts = new HandshakeCertificates.Builder().heldCertificate(cert).build();
        HandshakeCertificates clientCerts = new HandshakeCertificates.Builder().addTrustedCertificate(cert.certificate()).build();
        MockWebServer cdn = new MockWebServer();
        // true turns on tunnel-proxy mode: the server takes the CONNECT and then switches to TLS.
        cdn.useHttps(serverCerts.sslSocketFactory(), true);
        cdn.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse peek() {
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }

            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if ("CONNECT".equals(request.getMethod())) {
                    // clearHeaders removes the default Content-Length header from the reply that
                    // accepts the tunnel.
                    return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END).clearHeaders();
                }
                // Only the blink.mnn path answers, and its body is not the model, so the MD5 check
                // fails; every other path gets 404.
                return "/model/1.0.0/blink.mnn".equals(request.getPath())
                        ? new MockResponse().setBody("not the model") : new MockResponse().setResponseCode(404);
            }
        });
        // Bound to loopback on a free port; that port feeds the proxy property below.
        cdn.start(InetAddress.getByName("127.0.0.1"), 0);
        SSLSocketFactory oldFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        // Swaps the JVM-wide default factory so HttpsURLConnection trusts the test certificate;
        // the old factory is saved for the finally block.
        HttpsURLConnection.setDefaultSSLSocketFactory(clientCerts.sslSocketFactory());
        // Routes HTTPS through the mock server, so the CDN host name appears only in the CONNECT
        // line and the TLS name check.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(cdn.getPort()));
        try {
            // The mismatched MD5 produces a single error and no success.
            assertEquals("[MD5-ERROR]", download().toString());
            // The file that failed the check is deleted from the model folder.
            assertFalse(new File(dir, "blink.mnn").exists());
            // Two requests: the CONNECT and the GET for blink.mnn.
            assertEquals(2, cdn.getRequestCount());
            // a later download (the user's retry) fetches again instead of answering RETRY-OVER
            assertEquals("[MD5-ERROR]", download().toString());
        } finally {
            // Resets the JVM-wide proxy and TLS state so later tests connect normally.
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
            HttpsURLConnection.setDefaultSSLSocketFactory(oldFactory);
            cdn.shutdown();
        }
    }
}
