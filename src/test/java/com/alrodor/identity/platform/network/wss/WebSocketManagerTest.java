/*
 * Holds two tests. The first runs the connect and finish tasks against AwapVerifyServer and checks
 * the handshake path, headers and signature, the AWAP framing of the finish, and that the result
 * reply reaches the manager's listener. The second runs TimeoutActionTask and TimeoutDelayTask
 * directly on a TimeoutManager and checks which listener calls they produce. setUp starts the
 * server, then points the NetworkEnv and certify id singletons at it and registers a reply
 * listener. tearDown disconnects, clears the access key and stops the server, which restores the
 * trust properties. expectedAuthorization rebuilds the expected signature from the recorded
 * request.
 */
package com.alrodor.identity.platform.network.wss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.alrodor.identity.platform.IdentityCenter;
import com.alrodor.identity.platform.network.NetworkEnv;
import com.alrodor.identity.service.ConnectWssTask;
import com.alrodor.identity.service.FinishWssTask;
import com.alrodor.identity.util.IdentityUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class WebSocketManagerTest {
    /**
     * The raw key: the SDK receives its Base64 form, while the helper signs with these raw bytes.
     */
    private static final String SECRET = "local-test-secret";
    private final AwapVerifyServer server = new AwapVerifyServer();
    /**
     * Filled from the manager's listener on its own thread and polled with a timeout by the test.
     */
    private final LinkedBlockingQueue<String> replies = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        NetworkEnv env = new NetworkEnv();
        env.safHost = server.start();
        IdentityCenter.getInstance().setNetworkEnv(env);
        // The certify id becomes the TransactionId, both in the handshake path and in the finish
        // body.
        IdentityCenter.getInstance().setCertifyId("hk0123456789abcdef");
        WebSocketManager.getInstance().setOnMessageListener(new WebSocketManager.WsMessageListener() {
            @Override
            public void onMessage(String text) {
                replies.add(text);
            }

            @Override
            public void onReconnectFailed() {
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        // The socket is closed before the server shuts down and the trust properties are restored.
        WebSocketManager.getInstance().disconnect();
        // The static access key is cleared so the next test starts without one, as the first step
        // of the session test requires.
        IdentityUtils.setAccessKey(null);
        server.stop();
    }

    /** Session: a connect without key does nothing and leaves no stuck flag; with the key the
     *  signed handshake opens, the queued finish goes out in AWAP framing, the reply comes back. */
    @Test
    public void signedSessionSendsFinishAndReceivesResult() throws Exception {
        // No access key is set yet, so this connect is expected to leave the manager disconnected
        // rather than stuck half-connected.
        new ConnectWssTask().run();
        assertTrue(WebSocketManager.getInstance().isDisconnected());

        // The SDK is given the key Base64-encoded with no line breaks.
        IdentityUtils.setAccessKey(Base64.encodeToString(SECRET.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        new ConnectWssTask().run();
        // The finish runs right after the connect, before the socket is necessarily open, so it
        // has to be queued and sent once the connection is up.
        new FinishWssTask().run();

        // Polled with a timeout because the handshake reaches the server on another thread.
        RecordedRequest handshake = server.handshakes.poll(10, TimeUnit.SECONDS);
        assertNotNull(handshake);
        assertEquals("awap", handshake.getHeader("Sec-WebSocket-Protocol"));
        // Exactly one Host header; a duplicate would also change the signed header block.
        assertEquals(1, handshake.getHeaders().values("Host").size());
        assertEquals("/ws/verify/template?TransactionId=hk0123456789abcdef", handshake.getPath());
        // The expected value is rebuilt from the request's own headers, so this checks the signing
        // scheme rather than fixed header values.
        assertEquals(expectedAuthorization(handshake), handshake.getHeader("Authorization"));

        JSONObject finish = server.bodies.poll(10, TimeUnit.SECONDS);
        assertNotNull(finish);
        assertEquals("finish", finish.getString("Type"));
        assertEquals("hk0123456789abcdef", finish.getString("TransactionId"));
        assertEquals("finish", server.headers.get(0).get("type"));
        // The message id header carries 32 characters.
        assertEquals(32, server.headers.get(0).get("id").length());

        String reply = replies.poll(10, TimeUnit.SECONDS);
        assertNotNull(reply);
        // The server's result text arrives at the listener registered in setUp.
        assertTrue(reply.contains("\"Type\":\"result\""));
    }

    /** The timeout tasks run the manager's own steps: send and queue timeouts (posted) and their
     *  callbacks (direct), then the idle and heartbeat checks. */
    @Test
    public void timeoutTasksReachTheListener() {
        List<String> calls = new ArrayList<>();
        TimeoutManager manager = new TimeoutManager();
        manager.setListener(new TimeoutManager.TimeoutListener() {
            @Override public void onConnectTimeout() { calls.add("connect"); }
            @Override public void onHeartbeatTimeout() { calls.add("heartbeat"); }
            @Override public void onIdleTimeout() { calls.add("idle"); }
            @Override public void onSendTimeout(String messageId) { calls.add("send " + messageId); }
            @Override public void onQueueMessageTimeout(String messageId) { calls.add("queue " + messageId); }
        });
        // Types 0 to 3 each run once with message id "7"; the expected list shows them producing
        // send, queue, send, queue.
        for (int type = 0; type < 4; type++) {
            new TimeoutActionTask(manager, "7", type).run();
        }
        // Delay tasks with types 0 and 1, which the expected list shows as idle and then
        // heartbeat.
        new TimeoutDelayTask(manager, 0, 0).run();
        new TimeoutDelayTask(manager, 0, 1).run();
        // Robolectric's main looper only runs posted work when idled, so the posted calls reach
        // the list here, before the assertion.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("send 7", "queue 7", "send 7", "queue 7", "idle", "heartbeat"), calls);
    }

    /** ACS3-HMAC-SHA256 over the received request, keyed with the decoded access key. */
    private static String expectedAuthorization(RecordedRequest request) throws Exception {
        // The signed headers are every x-acs-* header plus host and content-type, lower-cased and
        // then sorted.
        List<String> names = new ArrayList<>();
        for (String name : request.getHeaders().names()) {
            String lower = name.toLowerCase();
            if (lower.startsWith("x-acs-") || lower.equals("host") || lower.equals("content-type")) {
                names.add(lower);
            }
        }
        java.util.Collections.sort(names);
        StringBuilder canonicalHeaders = new StringBuilder();
        for (String name : names) {
            canonicalHeaders.append(name).append(':').append(request.getHeader(name).trim()).append('\n');
        }
        String signed = String.join(";", names);
        // A handshake GET has no body, so the payload hash is SHA-256 of zero bytes, and the
        // request must carry that same value.
        String emptyHash = hex(MessageDigest.getInstance("SHA-256").digest(new byte[0]));
        assertEquals(emptyHash, request.getHeader("x-acs-content-sha256"));
        // Canonical request: method, path, query, header block, signed-header list and payload
        // hash; the header block already ends in a newline, so the join leaves a blank line after
        // it.
        String canonical = String.join("\n", "GET", "/ws/verify/template", "TransactionId=hk0123456789abcdef",
                canonicalHeaders.toString(), signed, emptyHash);
        // The string to sign is the algorithm name, a newline and the hex SHA-256 of the canonical
        // request.
        String toSign = "ACS3-HMAC-SHA256\n" + hex(MessageDigest.getInstance("SHA-256").digest(canonical.getBytes(StandardCharsets.UTF_8)));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        String signature = hex(mac.doFinal(toSign.getBytes(StandardCharsets.UTF_8)));
        // The exact header format the SDK is expected to send.
        return "ACS3-HMAC-SHA256 Credential=YOUR_APP_SECRET,SignedHeaders=" + signed + ",Signature=" + signature;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // %02x gives two lowercase digits for every byte, negative ones included, because
            // Formatter treats a Byte as unsigned for %x.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
