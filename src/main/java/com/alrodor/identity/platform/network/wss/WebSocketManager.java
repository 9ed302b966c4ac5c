/*
 * Keeps one shared WebSocket session and sends outgoing messages over it through a backpressure
 * queue drained by a single background thread. Callers call connect, then sendText. While the
 * socket is not open, messages wait in a bounded pending queue, and onOpen wraps them and moves
 * them into sendQueue. Failures, abnormal closes and connect or heartbeat timeouts all lead to
 * attemptReconnect, which rotates through a fallback host list with doubling delays and stops
 * after a fixed number of attempts. State is held in volatile flags plus a connection sequence
 * number that silences callbacks from abandoned sockets; disconnect tears all of it down and
 * clears the singleton.
 */
package com.alrodor.identity.platform.network.wss;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import android.util.Base64;

import com.alrodor.identity.base.log.xLogger;
import com.alrodor.identity.platform.IdentityCenter;
import com.alrodor.identity.platform.log.RecordLevel;
import com.alrodor.identity.platform.log.RecordService;
import com.alrodor.identity.platform.network.NetworkEnv;
import com.alrodor.identity.platform.network.fallback.WssApiFallbackConfig;
import com.alrodor.identity.platform.utils.MiscUtil;
import com.alrodor.identity.util.IdentityUtils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class WebSocketManager {

    /**
     * Fallback cap for pendingQueue, used only when sendQueue reports no positive max size.
     */
    private static final int PENDING_QUEUE_MAX_SIZE = 50;
    public static final String TAG = "WebSocket";
    /**
     * Holds the caller's first host followed by configured hosts without duplicates; it is built
     * while null or empty and cleared by disconnect.
     */
    private List<String> fallbackHosts;
    private TimeoutManager timeoutManager;
    /**
     * Stays null when IdentityCenter had no NetworkEnv at construction; reconnects then rotate
     * through the initial host alone.
     */
    WssApiFallbackConfig wssApiFallbackConfig;

    public interface ReconnectFailedListener {
        void onReconnectFailed();
    }

    // NOTE: message callback is implemented by WsMessageListener below.
    private ExecutorService sendExecutor;
    /**
     * Written only by the send thread; counts frames that webSocket.send accepted.
     */
    private volatile int totalSentCount = 0;

    public interface WsMessageListener {
        void onMessage(String text);

        void onReconnectFailed();
    }

    /**
     * Called from OkHttp's callback thread for each text frame, and once when reconnect attempts
     * run out; may be null.
     */
    private WsMessageListener messageListener;

    /**
     * Shared by every connection attempt; the 30s ping interval makes OkHttp send pings while a
     * socket is open.
     */
    private final OkHttpClient client;

    private WebSocket webSocket;

    // Each connection attempt gets its own number; callbacks of an abandoned socket are ignored.
    private volatile int connectSeq = 0;

    private String host;

    /**
     * Stored by connect so that scheduled reconnects reuse the same TransactionId query value.
     */
    private String transactionId;

    private String wsUrl;
    // Message queue (backpressure)
    private final SmartBackpressureQueue sendQueue;

    // Messages pending send due to disconnection (before WebSocket open).
    // These are flushed into sendQueue right after onOpen.
    private final ConcurrentLinkedQueue<WsMessage> pendingQueue = new ConcurrentLinkedQueue<>();
    // Type given to sendText for each pending message, keyed by message id.
    private final Map<String, String> pendingTypes = new ConcurrentHashMap<>();

    // Connection status
    private volatile boolean isConnected = false;
    /**
     * Blocks overlapping attempts, because connectInternal and attemptReconnect both return early
     * while it is true; onOpen, onFailure, the exception paths, dropConnection and
     * reconnectWithHost clear it.
     */
    private volatile boolean isConnecting = false;

    // Reconnection handling
    private static final String APP_SECRET = "YOUR_APP_SECRET";
    /**
     * ACTION, METHOD and PATH feed SignatureRequest; PATH repeats the path that connectInternal
     * puts into wsUrl.
     */
    private static final String ACTION = "TemplateLivenessWebSocketIntl";
    private static final String METHOD = "GET";
    private static final String PATH = "/ws/verify/template";

    /**
     * disconnect sets this false, and so does running out of attempts; connect sets it back to
     * true.
     */
    private boolean shouldReconnect = true;         // Whether to reconnect
    /**
     * Successive waits are 2000, 4000, 8000, 8000 ms and so on; onOpen and connect reset this to
     * 2000.
     */
    private long reconnectDelay = 2000L;          // Initial delay: 2s
    private static final long MAX_RECONNECT_DELAY = 8000L;         // Max 8s

    /**
     * With 8 attempts the scheduled waits add up to 2000 + 4000 + 6 × 8000 = 54000 ms before the
     * manager gives up.
     */
    private int reconnectAttempts = 0;              // Reconnect attempt count
    private static final int MAX_RECONNECT_ATTEMPTS = 8;            // Max attempts

    /**
     * disconnect shuts this down and nulls it; connectInternal recreates it so later reconnects
     * can still be scheduled.
     */
    private ScheduledExecutorService reconnectExecutor; // For reconnect with delay

    /**
     * connect prefers this host over the one the caller passes, until disconnect clears it.
     */
    private String lastSuccessHost;

    /**
     * Position in fallbackHosts of the host getNextHost chose last; 0 is the caller's initial
     * host.
     */
    private int hostIndex = 0;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built manager.
     */
    private static volatile WebSocketManager instance;

    private WebSocketManager() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(10, TimeUnit.SECONDS);
        builder.pingInterval(30, TimeUnit.SECONDS); // ping interval (heartbeat)
        client = builder.build();
        // Starts with a capacity of 100; each connect attempt may resize it through
        // adjustMaxSizeByMemory.
        sendQueue = new SmartBackpressureQueue(100, BackpressureStrategy.LOOSE);
        timeoutManager = new TimeoutManager();
        // The listener is installed before any timer can start, so every timeout has a handler.
        initTimeoutListener();
        // ✅ Initialize executors
        sendExecutor = Executors.newSingleThreadExecutor();
        reconnectExecutor = Executors.newSingleThreadScheduledExecutor(); // ✅ Initialize reconnect scheduler
        // IdentityCenter must be set up before the first getInstance, because the fallback config
        // is read only here.
        NetworkEnv networkEnv = IdentityCenter.getInstance().getNetworkEnv();
        if (networkEnv != null) {
            xLogger.d(TAG, "networkEnv: " + networkEnv.toString());
            wssApiFallbackConfig = new WssApiFallbackConfig(networkEnv);
        }
        // The send thread starts at once and idles in 10 ms sleeps until a socket is open.
        startSendProcessor();
    }

    /**
     * Synchronized so that a failure callback and a timeout firing together cannot both schedule a
     * reconnect.
     */
    private synchronized void attemptReconnect() {
        // Timeouts call dropConnection first to clear both flags, so this guard lets them through.
        if (!shouldReconnect || isConnecting || isConnected) {
            return;
        }

        // Once the budget is spent, the listener is told once, and shouldReconnect stays false
        // until the next connect.
        if (reconnectAttempts >= MAX_RECONNECT_ATTEMPTS) {
            RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR, TAG, "attemptReconnect ",
                    "❌ The maximum number of reconnections has been reached " + MAX_RECONNECT_ATTEMPTS + "，Stop reconnecting");
            shouldReconnect = false;
            if (messageListener != null) {
                messageListener.onReconnectFailed();
            }
            return;
        }

        // Set before the delayed task runs, so any trigger during the wait returns early;
        // reconnectWithHost clears it just before connectInternal, which would otherwise refuse to
        // start.
        isConnecting = true;
        reconnectAttempts++;
        xLogger.d(TAG, "🔄 the " + reconnectAttempts + "/" + MAX_RECONNECT_ATTEMPTS + " reconnect， wait " + reconnectDelay + "ms");
        RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR, TAG, "attemptReconnect ",
                "🔄 the " + reconnectAttempts + "/" + MAX_RECONNECT_ATTEMPTS + " reconnect， wait " + reconnectDelay + "ms");
        // ✅ Exponential backoff (2s → 8s)
        long delay = reconnectDelay;
        // The wait uses the value from before doubling: first attempt 2000 ms, then 4000, then
        // 8000 from then on.
        reconnectDelay = Math.min(reconnectDelay * 2, MAX_RECONNECT_DELAY);

        // ✅ Round-robin select domain
        String nextHost = getNextHost();
        // Relies on connect having built fallbackHosts beforehand.
        xLogger.d(TAG, "reconnect with host: " + nextHost + " (" + (hostIndex + 1) + "/" + fallbackHosts.size() + ")");

        // ✅ Reconnect asynchronously via Scheduler
        reconnectExecutor.schedule(() -> reconnectWithHost(nextHost), delay, TimeUnit.MILLISECONDS);
    }

    /**
     * host is recorded even when the method then returns early because an attempt is already
     * running or open.
     */
    private void connectInternal(String host, String transactionId) {
        this.host = host;
        xLogger.d(TAG, "isConnected:" + isConnected + " isConnecting:" + isConnecting + "\nconnect: host:" + host + "\ntransactionId:" + transactionId);
        if (reconnectExecutor == null || reconnectExecutor.isShutdown()) {
            reconnectExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        if (isConnected || isConnecting) {
            return;
        }
        // The listener below captures seq; any later connectInternal or dropConnection bumps
        // connectSeq, which turns this socket's failure, open and closed callbacks into no-ops.
        final int seq = ++connectSeq;
        this.wsUrl = ("wss://" + host + ("/ws/verify/template?TransactionId=" + transactionId));
        isConnecting = true;

        // Dynamically adjust queue max size based on memory
        sendQueue.adjustMaxSizeByMemory();

        // When the decoded key is null, no socket is opened and no reconnect is scheduled; the
        // else branch only logs.
        String secretKey = MiscUtil.base64DecodeToString(IdentityUtils.gk());
        if (timeoutManager != null) {
            // 20 s connect timer; if onOpen does not cancel it, onConnectTimeout drops this socket
            // and reconnects.
            long connectTime = 20000;
            timeoutManager.startConnectTimeout(connectTime);
        }
        if (secretKey != null) {
            // The request is signed in place; its resulting headers are copied into the handshake
            // below.
            SignatureRequest request = new SignatureRequest(METHOD, PATH, host, ACTION, "2022-08-09");
            request.setQueryParam("TransactionId", transactionId);
            SignatureService.getAuthorization(request, APP_SECRET, secretKey, null);
            xLogger.d(TAG, "wsUrl:" + wsUrl);

            try {
                // ✅ Build the WebSocket handshake request
                byte[] keyBytes = new byte[16];
                new SecureRandom().nextBytes(keyBytes);
                String secKey = Base64.encodeToString(keyBytes, Base64.NO_WRAP);
                Map<String, String> sigHeaders = request.getHeaders();
                Request.Builder rBuilder = new Request.Builder();
                rBuilder.header("Connection", "Upgrade");
                rBuilder.header("Sec-WebSocket-Key", secKey);
                rBuilder.header("Sec-WebSocket-Version", "13");
                rBuilder.header("Sec-WebSocket-Protocol", "awap");
                rBuilder.header("X-Client-Header-Host", host);
                rBuilder.header("host", host);
                // These headers are read from the request after getAuthorization has run on it,
                // and are set after the fixed handshake headers: a name both give goes out once, signed.
                for (Map.Entry<String, String> entry : sigHeaders.entrySet()) {
                    rBuilder.header(entry.getKey(), entry.getValue());
                }
                rBuilder.url(wsUrl);
                Request wsRequest = rBuilder.build();
                // OkHttp connects asynchronously, and every callback below runs on its own
                // threads.
                webSocket = client.newWebSocket(wsRequest, new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket webSocket, String payload) {
                        // Every inbound frame counts as activity for TimeoutManager.
                        timeoutManager.recordActivity();
                        if (messageListener != null) {
                            messageListener.onMessage(payload);
                        }
                        xLogger.d(TAG, "onMessage::" + payload);
                    }

                    @Override
                    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                        if (seq != connectSeq) {
                            return;
                        }
                        if (timeoutManager != null) {
                            timeoutManager.cancelConnectTimeout();
                            timeoutManager.stopHeartbeatTimeout();
                        }
                        isConnected = false;
                        isConnecting = false;
                        xLogger.d(TAG, "onFailure Connection Failed:" + t);
                        String message = "Connection Failed:" + t;
                        // When the server answered the handshake, the recorded message holds its
                        // headers and status code instead of the exception text.
                        if (response != null) {
                            Headers headers = response.headers();
                            xLogger.d(TAG, "onFailure originRq: url:\nheaders:" + headers);
                            message = "\nheaders:" + headers + "\nresponse code：" + response.code();
                        }
                        RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR, TAG, "onFailure ", message);
                        // ✅ Trigger reconnect
                        attemptReconnect();
                    }

                    @Override
                    public void onOpen(WebSocket webSocket, Response response) {
                        // A socket that opens after being superseded is cancelled so it does not
                        // linger beside the current one.
                        if (seq != connectSeq) {
                            webSocket.cancel();
                            return;
                        }
                        // Remembered so the next connect starts on the host that last worked.
                        lastSuccessHost = host;

                        timeoutManager.cancelConnectTimeout();
                        RecordService.getInstance().recordEvent
                                (RecordLevel.LOG_INFO, TAG, "onOpen", "Connection Opened", "wsUrl:", wsUrl);
                        isConnected = true;
                        isConnecting = false;

                        // ✅ Reset reconnect count
                        reconnectDelay = 2000L;
                        // The next outage starts again at 2 s with all 8 attempts available.
                        reconnectAttempts = 0;

                        // ✅ Print wsUrl after successful connection
                        xLogger.d(TAG, "Connection Opened wsUrl:" + wsUrl);

                        // Flush any messages queued while disconnected
                        flushPendingMessages();
                        // 65 s is a little over twice the 30 s ping interval.
                        timeoutManager.startHeartbeatTimeout(65000);
                        // Five-minute idle timer; its listener only logs.
                        timeoutManager.startIdleTimeout(5 * 60 * 1000);
                    }

                    @Override
                    public void onClosing(WebSocket webSocket, int code, String reason) {
                        // Has no seq check, so a closing frame from any socket clears isConnected.
                        isConnected = false;
                        xLogger.d(TAG, "onClosing:  code:" + code + "  reason:" + reason);
                        RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR, TAG, "onClosing", "code:" + code + "  reason:" + reason);
                        timeoutManager.stopHeartbeatTimeout();
                        // Answering with the same code completes the close handshake, which leads
                        // to onClosed.
                        webSocket.close(code, reason);
                    }

                    @Override
                    public void onClosed(WebSocket webSocket, int code, String reason) {
                        if (seq != connectSeq) {
                            return;
                        }
                        RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR, TAG, "onClosed", "code:" + code + "  reason:" + reason);
                        isConnected = false;
                        timeoutManager.stopHeartbeatTimeout();
                        xLogger.d(TAG, "Connection Closed" + code + reason);
                        // Code 1000 is a normal close, as sent by disconnect, and does not
                        // reconnect; any other code does.
                        if (code != 1000) {
                            // Non-normal close: should reconnect
                            xLogger.w(TAG, "Non-normal close detected, attempting reconnection. Code: " + code + ", Reason: " + reason);
                            attemptReconnect();
                        }
                    }


                });

            } catch (Exception e) {
                // A failure while building the request or the socket ends this attempt without a
                // reconnect.
                if (timeoutManager != null) {
                    timeoutManager.cancelConnectTimeout();
                }
                xLogger.d(TAG, "Exception:" + e);
                RecordService.getInstance().recordException(e);
                isConnecting = false;
            }
        } else {
            if (timeoutManager != null) {
                timeoutManager.cancelConnectTimeout();
            }
            isConnecting = false;
            RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR, TAG, "AK",
                    "ALIBABA_CLOUD_ACCESS_KEY_ID  ALIBABA_CLOUD_ACCESS_KEY_SECRET is NULL");
        }
    }

    /**
     * Flush pending messages after WebSocket becomes connected.
     * Messages may have been enqueued while the socket was disconnected.
     */
    private void flushPendingMessages() {
        // Runs on OkHttp's thread from onOpen and moves every pending entry into sendQueue.
        WsMessage pending;
        int flushed = 0;
        while ((pending = pendingQueue.poll()) != null) {
            // The type is removed before the expiry check so that dropped messages leave no entry
            // in pendingTypes.
            String pendingType = pendingTypes.remove(pending.getMessageId());
            if (pending.isExpired()) {
                xLogger.w(TAG, "⏰ 待发送消息已过期，丢弃：" + pending.getMessageId() + " content:" + pending.getContent());
                continue;
            }
            String content = pending.getContent();
            if (content == null || content.isEmpty()) {
                xLogger.w(TAG, "⏰ 待发送消息内容为空，丢弃：" + pending.getMessageId());
                continue;
            }
            WsMessage wrapped;
            // The type given to sendText is used when known. Otherwise any content containing
            // "finish" is sent as type finish, everything else as frame.
            if (pendingType != null) {
                wrapped = wrapMessage(pending, pendingType);
            } else if (content.contains("finish")) {
                wrapped = wrapMessage(pending, "finish");
            } else {
                wrapped = wrapMessage(pending, "frame");
            }
            // Always go through sendQueue to guarantee FIFO ordering.
            // If queue is full, even if messages are 'new', just drop to prevent memory overflow.
            SmartBackpressureQueue.OfferResult result = sendQueue.offer(wrapped);
            if (result.isAccepted()) {
                // Both timers are keyed by the wrapped message's id, and the send thread cancels
                // them when it takes the message.
                timeoutManager.startSendTimeout(wrapped.getMessageId(), wrapped.getTimeoutMs());
                timeoutManager.startQueueMessageTimeout(wrapped.getMessageId(), 60 * 1000);
                flushed++;
                xLogger.d(TAG, "✅ Send a queue message to be sent：" + wrapped.getMessageId());
            } else {
                xLogger.w(TAG, "❌ Queue messages to be sent are discarded by backpressure：" + wrapped.getMessageId());
                RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR, TAG, "Send ", "false",
                        "msg", "Queue messages to be sent are discarded by backpressure [" + result + "]：" + " stats=" + sendQueue.getStats());
            }
        }
        if (flushed > 0) {
            xLogger.d(TAG, "📤 Send a total of them " + flushed + " queue message to be sent");
        }
    }

    /**
     * disconnect nulls instance, so the next call builds a fresh manager with new executors and a
     * new client.
     */
    public static WebSocketManager getInstance() {
        // First check (fast path, lock-free)
        if (instance == null) {
            synchronized (WebSocketManager.class) {
                // Second check (prevents duplicate creation when multiple threads race)
                if (instance == null) {
                    instance = new WebSocketManager();
                }
            }
        }
        return instance;
    }

    /**
     * Example: with hosts [a, b, c] and hostIndex 0, reconnects pick b, c, a, b and so on; with
     * one host, (0 + 1) % 1 = 0 always picks it again.
     */
    private String getNextHost() {
        if (fallbackHosts == null || fallbackHosts.isEmpty()) {
            return host; // Fallback to original host
        }
        // Round-robin
        hostIndex = (hostIndex + 1) % fallbackHosts.size();
        return fallbackHosts.get(hostIndex);
    }

    /**
     * The caller's host stays at index 0 and the order of configured hosts is kept; contains skips
     * duplicates.
     */
    private void initFallbackHosts(String currHost) {
        fallbackHosts = new ArrayList<>();
        fallbackHosts.add(currHost);
        if (wssApiFallbackConfig != null) {
            List<String> configHosts = wssApiFallbackConfig.getFallbackHosts();
            if (configHosts != null && !configHosts.isEmpty()) {
                for (String url : configHosts) {
                    if (!fallbackHosts.contains(url)) {
                        fallbackHosts.add(url);
                    }
                }
            }
        }
        xLogger.d(TAG, "fallbackHosts: " + fallbackHosts);
        hostIndex = 0;
    }

    private void initTimeoutListener() {
        // Connect and heartbeat timeouts drop the socket and reconnect; the other timeouts only
        // log or cancel timers.
        timeoutManager.setListener(new TimeoutManager.TimeoutListener() {
            @Override
            public void onConnectTimeout() {
                xLogger.w(TAG, "⏰ The connection times out, triggering a reconnection");
                RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO,
                        TAG, "onConnectTimeout", "⏰ The connection times out, triggering a reconnection");
                dropConnection();
                attemptReconnect();
            }

            @Override
            public void onSendTimeout(String messageId) {
                xLogger.w(TAG, "⏰ send timeout：" + messageId);
                // Only the timers are cancelled here; the message stays in sendQueue, where the
                // send thread drops it if it has expired.
                removeMessageFromQueue(messageId);
            }

            @Override
            public void onQueueMessageTimeout(String messageId) {
                xLogger.w(TAG, "⏰ Queue messages time out：" + messageId);
            }

            @Override
            public void onIdleTimeout() {
                xLogger.w(TAG, "⏰ Idle timeout，Consider disconnecting");
            }

            @Override
            public void onHeartbeatTimeout() {
                RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO,
                        TAG, "onHeartbeatTimeout", "⏰ Heartbeat timeout, connection may be broken, triggering reconnect");
                dropConnection();
                attemptReconnect();
            }
        });
    }

    /**
     * Abandons the current socket so that a timeout can reconnect: attemptReconnect acts only
     * when neither connected nor connecting, and the abandoned socket's callbacks are ignored.
     */
    private void dropConnection() {
        // Incremented before cancel so the onFailure that the cancel causes is treated as stale
        // and does not start a second reconnect.
        connectSeq++;
        isConnected = false;
        isConnecting = false;
        timeoutManager.stopHeartbeatTimeout();
        if (webSocket != null) {
            webSocket.cancel();
        }
    }

    private void reconnectWithHost(String newHost) {
        // Clears the flag that attemptReconnect set, since connectInternal returns at once while
        // isConnecting is true.
        isConnecting = false;
        connectInternal(newHost, transactionId);
    }

    /**
     * Polls every 10 ms and leaves the loop only on interrupt, which disconnect delivers through
     * shutdownNow.
     */
    private void runSendProcessor() {
        while (true) {
            try {
                if (webSocket == null || !isConnected) {
                    Thread.sleep(10);
                    continue;
                }
                WsMessage message = sendQueue.poll();
                if (message == null) {
                    Thread.sleep(10);
                    continue;
                }
                // Expired messages are dropped and their timers cancelled without sending.
                if (message.isExpired()) {
                    xLogger.w(TAG, "⏭️ Skip expired messages：" + message.getMessageId());
                    timeoutManager.cancelSendTimeout(message.getMessageId());
                    timeoutManager.cancelQueueMessageTimeout(message.getMessageId());
                    continue;
                }
                // OkHttp returns false when the socket is closing or its outgoing buffer is full.
                boolean sent = webSocket.send(message.getContent());

                // Timers are cancelled whether or not the send succeeded; a false return drops the
                // message without retry.
                timeoutManager.cancelSendTimeout(message.getMessageId());
                timeoutManager.cancelQueueMessageTimeout(message.getMessageId());
                if (sent) {
                    totalSentCount++;
                    xLogger.d(TAG, "✅ Sent successfully, total：" + totalSentCount);
                    RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR, TAG, "Send ", "success",
                            "msg", " Sent successfully, total：" + totalSentCount);
                } else {
                    xLogger.d(TAG, "⚠️ send (WebSocket response false)");
                    RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR, TAG, "Send ", "false");
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            } catch (Exception e) {
                xLogger.e(TAG, "send fail:" + e);
                RecordService.getInstance().recordException(e);
            }
        }
    }

    private void removeMessageFromQueue(String messageId) {
        timeoutManager.cancelSendTimeout(messageId);
        timeoutManager.cancelQueueMessageTimeout(messageId);
        xLogger.d(TAG, "🗑️ 超时移除消息（计时器已取消）：" + messageId);
    }

    private void startSendProcessor() {
        // A single thread sends messages in the order sendQueue hands them out.
        sendExecutor.submit(() -> runSendProcessor());
    }

    /**
     * Each call builds a new message whose content is the AWAP frame, with the original timeout
     * copied over.
     */
    private WsMessage wrapMessage(WsMessage message, String type) {
        // ✅ Create parameter map
        Map<String, String> params = new HashMap<>();
        params.put("type", type); // Content type
        // seq is always "1"; the timestamp is taken at wrap time, and the id is a 32-character hex
        // UUID with its dashes removed.
        params.put("seq", "1"); // Sequence number
        params.put("timestamp", String.valueOf(System.currentTimeMillis())); // Timestamp
        params.put("id", java.util.UUID.randomUUID().toString().replace("-", "")); // AWAP unique id

        // ✅ Build message via AwapMessageUtils
        String awapMessage = AwapMessageUtils.buildAwapTextMessage(message.getContent(), params);
        return new WsMessage(awapMessage, message.getTimeoutMs());
    }

    /**
     * Public entry point; it resets the reconnect budget and then tries the last working host, or
     * else the given one.
     */
    public void connect(String host, String transactionId) {
        // ✅ Store original parameters
        this.transactionId = transactionId;

        // ✅ Initialize fallback domain list (only needed once)
        if (fallbackHosts == null || fallbackHosts.isEmpty()) {
            initFallbackHosts(host);
        }
        if (lastSuccessHost != null) {
            this.host = lastSuccessHost;
        } else {
            this.host = host;
        }
        // ✅ Reset reconnect state
        shouldReconnect = true;
        reconnectDelay = 2000L;
        reconnectAttempts = 0;
        // If an attempt is already running or open, connectInternal only updates host and returns.
        connectInternal(this.host, transactionId);
    }

    public void disconnect() {
        // Cleared first so that a failure or close during teardown does not schedule a reconnect.
        shouldReconnect = false;
        if (reconnectExecutor != null) {
            reconnectExecutor.shutdownNow();
            reconnectExecutor = null;
        }
        if (webSocket != null) {
            // Code 1000 also keeps onClosed from reconnecting.
            webSocket.close(1000, "User disconnect");
        }
        isConnected = false;
        isConnecting = false;
        xLogger.d(TAG, "🗑️ Clear the queue");
        if (sendQueue != null) {
            SmartBackpressureQueue.Stats stats = sendQueue.getStats();
            RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO,
                    TAG, "stats", stats.toString(), "sendQueue", sendQueue.size() + "");
            sendQueue.clear();
            xLogger.d(TAG, "🗑️ Clear the queuestats:" + stats.toString() + "sendQueue:" + sendQueue.size());
        }
        if (pendingQueue != null) {
            pendingQueue.clear();
            pendingTypes.clear();
        }
        if (timeoutManager != null) {
            timeoutManager.release();
        }
        if (sendExecutor != null && !sendExecutor.isShutdown()) {
            // Interrupting the send thread ends its loop; with the executor and the instance both
            // gone, this manager cannot send again.
            sendExecutor.shutdownNow();
        }
        sendExecutor = null;
        instance = null;
        if (fallbackHosts != null) {
            fallbackHosts.clear();
        }
        hostIndex = 0;
        // The next connect rebuilds the host list and starts from the caller's host.
        lastSuccessHost = null;
    }

    public SmartBackpressureQueue.Stats getBackpressureStats() {
        return sendQueue.getStats();
    }

    public int getQueueSize() {
        return sendQueue.size();
    }

    public boolean isConnected() {
        return isConnected;
    }

    public boolean isConnecting() {
        return isConnecting;
    }

    public boolean isDisconnected() {
        // True only when neither flag is set, for example after disconnect or once a failed
        // attempt has ended.
        return !isConnected && !isConnecting;
    }

    public void sendText(WsMessage message) {
        // Sends as type frame; the boolean result is discarded.
        sendText(message, "frame");
    }

    public void setOnMessageListener(WsMessageListener listener) {
        this.messageListener = listener;
    }

    /**
     * Returns true only when the message entered sendQueue; false means it was parked in
     * pendingQueue or rejected by backpressure.
     */
    public boolean sendText(WsMessage message, String type) {
        if (!isConnected) {
            xLogger.d(TAG, "send fail: is not connected");
            // Example: with a sendQueue max of 100, pendingQueue holds at most 100 entries, and a
            // 101st call first drops the oldest.
            int cap = PENDING_QUEUE_MAX_SIZE;
            if (sendQueue != null && sendQueue.getMaxSize() > 0) {
                cap = sendQueue.getMaxSize();
            }
            while (pendingQueue.size() >= cap) {
                WsMessage dropped = pendingQueue.poll();
                if (dropped != null) {
                    pendingTypes.remove(dropped.getMessageId());
                    xLogger.w(TAG,
                            "⚠️ pendingQueue full, discard oldest message: " + dropped.getMessageId());
                }
            }
            // A null type is not recorded, so flushPendingMessages picks the type from the content
            // instead.
            if (type != null) {
                pendingTypes.put(message.getMessageId(), type);
            }
            pendingQueue.add(message);
            return false;
        }

        WsMessage newMessage = wrapMessage(message, type);
        SmartBackpressureQueue.OfferResult result = sendQueue.offer(newMessage);
        if (result.isAccepted()) {
            // Same two timers as in flushPendingMessages, keyed by the wrapped message's id.
            timeoutManager.startSendTimeout(newMessage.getMessageId(), newMessage.getTimeoutMs());
            timeoutManager.startQueueMessageTimeout(newMessage.getMessageId(), 60 * 1000);
            return true;
        } else {
            RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR, TAG, "Send ", "false",
                    "msg", " Back pressure discarded [" + result + "]：" + newMessage.getMessageId() + " stats=" + sendQueue.getStats());
            return false;
        }
    }
}
