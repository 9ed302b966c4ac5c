/*
 * start() must run before the client dials and stop() after the test, because start() overwrites
 * three JVM-wide trust-store properties and keeps their old values for stop() to restore.
 * Handshake requests, parsed header maps and JSON bodies are written on MockWebServer's threads
 * into thread-safe collections. The test thread polls those collections with timeouts.
 */
package com.alrodor.identity.platform.network.wss;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.json.JSONObject;

/**
 * Test-side replacement of the verify WebSocket server on 127.0.0.1 (TLS, since the client
 * dials wss://): it upgrades GET /ws/verify/template with the awap subprotocol, splits each AWAP
 * text into its header lines and JSON body, records them, and answers a finish with an AWAP
 * result text, then closes with 1000. The runtime trusts its certificate through the JDK's
 * trust-store setting, the client's own builder being private.
 */
public class AwapVerifyServer extends WebSocketListener {
    public final MockWebServer server = new MockWebServer();
    /**
     * One entry per request that passed the path check and was upgraded.
     */
    public final LinkedBlockingQueue<RecordedRequest> handshakes = new LinkedBlockingQueue<>();
    /**
     * Parsed message bodies in arrival order, only for messages whose body parsed.
     */
    public final LinkedBlockingQueue<JSONObject> bodies = new LinkedBlockingQueue<>();
    /**
     * Header maps kept at the same index as their body in bodies.
     */
    public final List<Map<String, String>> headers = new CopyOnWriteArrayList<>();
    /**
     * Handled as a unit with oldTrust: index i of each array refers to the same property.
     */
    private final String[] trustProps = {"javax.net.ssl.trustStore", "javax.net.ssl.trustStoreType", "javax.net.ssl.trustStorePassword"};
    private final String[] oldTrust = new String[3];

    public String start() throws Exception {
        HeldCertificate cert = new HeldCertificate.Builder()
                .addSubjectAlternativeName("127.0.0.1").build();
        HandshakeCertificates serverCerts = new HandshakeCertificates.Builder().heldCertificate(cert).build();
        KeyStore trust = KeyStore.getInstance("PKCS12");
        // load(null, null) creates an empty keystore, which a KeyStore needs before any entry can
        // be added.
        trust.load(null, null);
        trust.setCertificateEntry("awap", cert.certificate());
        File file = File.createTempFile("awap-trust", ".p12");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            trust.store(out, "test".toCharArray());
        }
        String[] values = {file.getAbsolutePath(), "PKCS12", "test"};
        for (int i = 0; i < 3; i++) {
            // The old value, possibly null for an unset property, is saved before it is
            // overwritten so stop() can put back exactly what was there.
            oldTrust[i] = System.getProperty(trustProps[i]);
            System.setProperty(trustProps[i], values[i]);
        }
        // false turns off tunnel-proxy mode, so clients speak TLS directly instead of sending
        // CONNECT first.
        server.useHttps(serverCerts.sslSocketFactory(), false);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Any other path is answered 404 and not recorded, so handshakes holds only
                // genuine upgrade attempts.
                if (!request.getPath().startsWith("/ws/verify/template?TransactionId=")) {
                    return new MockResponse().setResponseCode(404);
                }
                handshakes.add(request);
                // withWebSocketUpgrade hands the connection to this listener, so onMessage and
                // onClosing below receive its frames.
                return new MockResponse().setHeader("Sec-WebSocket-Protocol", "awap").withWebSocketUpgrade(AwapVerifyServer.this);
            }
        });
        // Port 0 lets the OS pick a free port; the returned host:port is what the test uses as the
        // host to dial.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return "127.0.0.1:" + server.getPort();
    }

    public void stop() throws Exception {
        server.shutdown();
        for (int i = 0; i < 3; i++) {
            // A null saved value means the property was unset, so it is cleared;
            // System.setProperty would reject a null value.
            if (oldTrust[i] == null) {
                System.clearProperty(trustProps[i]);
            } else {
                System.setProperty(trustProps[i], oldTrust[i]);
            }
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        // An AWAP text is header lines, a blank line, then JSON: in "type:finish\nid:x\n\n{...}"
        // the split falls at the blank line, and the body starts two characters later.
        int split = text.indexOf("\n\n");
        Map<String, String> head = new java.util.HashMap<>();
        for (String line : text.substring(0, split).split("\n")) {
            // Only the first colon splits a line, so a value may contain more colons; values are
            // kept untrimmed.
            int colon = line.indexOf(':');
            head.put(line.substring(0, colon), line.substring(colon + 1));
        }
        try {
            JSONObject body = new JSONObject(text.substring(split + 2));
            // Header map and body are recorded only once the body has parsed, which keeps the two
            // collections aligned.
            headers.add(head);
            bodies.add(body);
            if ("finish".equals(head.get("type"))) {
                // Frames counts the messages received before this finish: a finish on its own
                // gives bodies.size() 1 and Frames 0.
                webSocket.send("type:result\nseq:1\n\n{\"Type\":\"result\",\"TransactionId\":\""
                        + body.getString("TransactionId") + "\",\"Frames\":" + (bodies.size() - 1) + "}");
                webSocket.close(1000, "done");
            }
        } catch (Exception e) {
            // A body that does not parse as JSON closes the socket with 1002, the protocol-error
            // code.
            webSocket.close(1002, "bad awap body");
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        // Echoing the peer's close code and reason completes the closing handshake from this side.
        webSocket.close(code, reason);
    }

}
