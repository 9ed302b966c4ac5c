/*
 * Tracks connection, send, heartbeat, idle and queued-message deadlines on one single-threaded
 * scheduler and reports each expiry to a listener, posted to the Android main thread. Every
 * pending task is stored under a string key, so starting a timeout whose key is already in use
 * first cancels the old task. Connect, send and queue deadlines fire once after their delay.
 * Heartbeat and idle are periodic checks that compare the shared lastActiveTime, which
 * recordActivity refreshes, against their limit. release shuts the scheduler down, and any later
 * start call builds a new one.
 */
package com.alrodor.identity.platform.network.wss;

import android.os.Handler;
import android.os.Looper;

import com.alrodor.identity.base.log.xLogger;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 超时管理器
 * 管理连接超时、发送超时、心跳超时等
 */
public class TimeoutManager {
    private static final String TAG = "TimeoutManager";
    
    /**
     * Expiry handlers post listener calls here so they run on the main thread rather than on the
     * scheduler thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created lazily by initScheduler and set to null by release; it has one worker thread, so
     * expiry handlers run one at a time.
     */
    private ScheduledExecutorService scheduler;
    /**
     * Maps keys such as "connect", "heartbeat", "idle", "send_<queueId>" and "queue_<messageId>"
     * to their pending task, holding at most one task per key.
     */
    private final ConcurrentHashMap<String, ScheduledFuture<?>> timeoutTasks = new ConcurrentHashMap<>();
    private TimeoutListener listener;
    /**
     * Volatile because recordActivity writes it from callers' threads while the heartbeat and idle
     * checks read it on the scheduler thread; it starts at construction time.
     */
    private volatile long lastActiveTime = System.currentTimeMillis();

    /**
     * 监听器接口
     */
    public interface TimeoutListener {
        void onConnectTimeout();
        void onHeartbeatTimeout();
        void onIdleTimeout();
        void onSendTimeout(String messageId);
        void onQueueMessageTimeout(String messageId);
    }

    /**
     * Replaces a scheduler that release has shut down, so a start call after release still has
     * somewhere to schedule.
     */
    private synchronized void initScheduler() {
        if (scheduler == null || scheduler.isShutdown()) {
            scheduler = Executors.newScheduledThreadPool(1);
        }
    }

    /**
     * 设置监听器
     */
    public void setListener(TimeoutListener listener) {
        this.listener = listener;
    }

    // ==================== 连接超时检测 ====================

    /**
     * 开始连接超时检测
     */
    public synchronized void startConnectTimeout(long timeoutMs) {
        // 取消之前的任务
        cancelTimeout("connect");
        // Must come before schedule, since release may have shut the scheduler down and left the
        // field null.
        initScheduler();
        // 创建新任务
        ScheduledFuture<?> task = scheduler.schedule(() -> {
            handleConnectTimeout();
        }, timeoutMs, TimeUnit.MILLISECONDS);
        
        timeoutTasks.put("connect", task);
        
        xLogger.d(TAG, "🕐 The connection timeout detection starts：" + timeoutMs + "ms");
    }

    /**
     * 处理连接超时
     */
    private void handleConnectTimeout() {
        xLogger.w(TAG, "⏰ Connection timeout");
        
        // Read once into a local so the null check and the posted call use the same listener even
        // if setListener runs in between.
        TimeoutListener listener = this.listener;
        if (listener != null) {
            mainHandler.post(() -> {
                listener.onConnectTimeout();
            });
        }
    }

    /**
     * 取消连接超时检测
     */
    public void cancelConnectTimeout() {
        cancelTimeout("connect");
        xLogger.d(TAG, "✅ The connection timeout detection is canceled");
    }

    // ==================== 发送超时检测 ====================

    /**
     * 开始发送超时检测
     */
    public synchronized void startSendTimeout(String queueId, long timeoutMs) {
        // Each queueId gets its own key, so several sends can be pending at once and restarting
        // one id replaces only that id's task.
        String key = "send_" + queueId;
        // 取消之前的任务
        cancelTimeout(key);
        initScheduler();
        // 创建新任务
        ScheduledFuture<?> task = scheduler.schedule(() -> {
            handleSendTimeout(queueId);
        }, timeoutMs, TimeUnit.MILLISECONDS);
        
        timeoutTasks.put(key, task);
    }

    /**
     * 处理发送超时
     */
    private void handleSendTimeout(String queueId) {
        xLogger.w(TAG, "⏰ Send timeout：" + queueId);
        
        TimeoutListener listener = this.listener;
        if (listener != null) {
            mainHandler.post(() -> {
                listener.onSendTimeout(queueId);
            });
        }
    }

    /**
     * 取消发送超时检测
     */
    public void cancelSendTimeout(String queueId) {
        cancelTimeout("send_" + queueId);
    }

    // ==================== 心跳超时检测 ====================

    /**
     * 启动心跳超时监控
     */
    public synchronized void startHeartbeatTimeout(long heartbeatTimeoutMs) {
        cancelTimeout("heartbeat");

        initScheduler();
        // Checks every half timeout, so the callback fires between one and one and a half timeouts
        // after the last activity. With 30000 ms and activity 1000 ms after start, the checks at
        // 15000 and 30000 see 14000 and 29000 ms, and the check at 45000 sees 44000 and fires.
        // Values under 2 ms give a zero period, which scheduleWithFixedDelay rejects.
        ScheduledFuture<?> task = scheduler.scheduleWithFixedDelay(() -> {
                    handleHeartbeatTimeout(heartbeatTimeoutMs);
                },
                heartbeatTimeoutMs / 2, heartbeatTimeoutMs / 2,
                TimeUnit.MILLISECONDS);

        timeoutTasks.put("heartbeat", task);

        xLogger.d(TAG, "🕐 Heartbeat timeout monitoring started: " + heartbeatTimeoutMs + "ms");
    }

    /**
     * 处理心跳超时
     */
    private void handleHeartbeatTimeout(long timeout) {
        long delta = System.currentTimeMillis() - lastActiveTime;
        // The task keeps running after it fires, so the callback repeats on each later check until
        // recordActivity, stopHeartbeatTimeout or resetAll intervenes.
        if (delta >= timeout) {
            xLogger.w(TAG, "⏰ Heartbeat timeout: no activity for " + delta + "ms");

            TimeoutListener listener = this.listener;
            if (listener != null) {
                mainHandler.post(() -> {
                    listener.onHeartbeatTimeout();
                });
            }
        }
    }

    /**
     * 停止心跳超时监控
     */
    public void stopHeartbeatTimeout() {
        cancelTimeout("heartbeat");
        xLogger.d(TAG, "⏹️ Heartbeat timeout monitoring stopped");
    }

    // ==================== 空闲超时检测 ====================

    /**
     * 开始空闲超时检测
     */
    public synchronized void startIdleTimeout(long idleTimeoutMs) {
        cancelTimeout("idle");
        initScheduler();
        // Uses the same half-period scheme as the heartbeat check and reads the same
        // lastActiveTime, so one recorded activity resets both.
        ScheduledFuture<?> task = scheduler.scheduleWithFixedDelay(() -> {
                    handleIdleTimeout(idleTimeoutMs);
                },
                idleTimeoutMs / 2, idleTimeoutMs / 2,
                TimeUnit.MILLISECONDS);

        timeoutTasks.put("idle", task);

        xLogger.d(TAG, "🕐 Idle timeout detection starts：" + idleTimeoutMs + "ms");
    }

    /**
     * 处理空闲超时
     */
    private void handleIdleTimeout(long timeout) {
        long delta = System.currentTimeMillis() - lastActiveTime;
        if (delta >= timeout) {
            xLogger.w(TAG, "⏰ Idle timeout：" + delta + "ms");

            TimeoutListener listener = this.listener;
            if (listener != null) {
                mainHandler.post(() -> {
                    listener.onIdleTimeout();
                });
            }
        }
    }

    /**
     * 取消空闲超时检测
     */
    public void cancelIdleTimeout() {
        cancelTimeout("idle");
    }

    /**
     * 记录活动（重置空闲计时器）
     */
    public void recordActivity() {
        // Only moves the reference point forward; no task is rescheduled, and the next periodic
        // check simply sees a smaller delta.
        lastActiveTime = System.currentTimeMillis();
    }

    // ==================== 队列消息超时检测 ====================

    /**
     * 开始队列消息超时检测
     */
    public synchronized void startQueueMessageTimeout(String messageId, long timeoutMs) {
        // The "queue_" prefix keeps these keys apart from send keys, so one id can have a send and
        // a queue timeout pending together.
        String key = "queue_" + messageId;

        // 取消之前的任务
        cancelTimeout(key);

        initScheduler();
        // 创建新任务
        ScheduledFuture<?> task = scheduler.schedule(() -> {
            handleQueueMessageTimeout(messageId);
        }, timeoutMs, TimeUnit.MILLISECONDS);

        timeoutTasks.put(key, task);
    }

    /**
     * 处理队列消息超时
     */
    private void handleQueueMessageTimeout(String messageId) {
        xLogger.w(TAG, "⏰ Queue messages time out：" + messageId);

        TimeoutListener listener = this.listener;
        if (listener != null) {
            mainHandler.post(() -> {
                listener.onQueueMessageTimeout(messageId);
            });
        }
    }

    /**
     * 取消队列消息超时检测
     */
    public void cancelQueueMessageTimeout(String messageId) {
        cancelTimeout("queue_" + messageId);
    }

    // ==================== 任务入口 ====================

    /**
     * Entry points for TimeoutActionTask and TimeoutDelayTask: each runs the same step as the
     * matching scheduled or posted task above.
     */
    static void runSendTimeout(TimeoutManager manager, String queueId) {
        manager.handleSendTimeout(queueId);
    }

    static void runSendTimeoutCallback(TimeoutManager manager, String queueId) {
        // Calls the listener on the calling thread instead of posting to mainHandler, so a
        // listener must already be set.
        manager.listener.onSendTimeout(queueId);
    }

    static void runQueueMessageTimeout(TimeoutManager manager, String messageId) {
        manager.handleQueueMessageTimeout(messageId);
    }

    static void runQueueMessageTimeoutCallback(TimeoutManager manager, String messageId) {
        manager.listener.onQueueMessageTimeout(messageId);
    }

    static void runIdleTimeout(TimeoutManager manager, long timeoutMs) {
        manager.handleIdleTimeout(timeoutMs);
    }

    static void runHeartbeatTimeout(TimeoutManager manager, long timeoutMs) {
        manager.handleHeartbeatTimeout(timeoutMs);
    }

    // ==================== 通用操作 ====================

    /**
     * 取消指定超时
     */
    private void cancelTimeout(String key) {
        // Removing first clears the key even when its task has already finished; cancel(false)
        // lets a check that is running complete instead of interrupting it.
        ScheduledFuture<?> task = timeoutTasks.remove(key);
        if (task != null && !task.isDone()) {
            task.cancel(false);
        }
    }

    /**
     * 重置所有超时
     */
    public synchronized void resetAll() {
        // 取消所有任务
        for (String key : timeoutTasks.keySet()) {
            // The concurrent map allows entries to be removed while its key set is being iterated.
            cancelTimeout(key);
        }
        // 重置活动时间
        lastActiveTime = System.currentTimeMillis();

        xLogger.d(TAG, "🔄 All timeouts are reset");
    }

    /**
     * 释放资源
     */
    public synchronized void release() {
        // Cancels every task and resets activity before stopping, so no pending deadline is left
        // on the scheduler.
        resetAll();

        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdown();
            try {
                // Waits up to one second for a running handler to finish, then forces the
                // shutdown.
                if (!scheduler.awaitTermination(1, TimeUnit.SECONDS)) {
                    scheduler.shutdownNow();
                }
            } catch (InterruptedException e) {
                scheduler.shutdownNow();
                // Restores the interrupt flag after forcing the shutdown so the caller can still
                // see it.
                Thread.currentThread().interrupt();
            }
        }

        // Leaving the field null lets initScheduler create a fresh scheduler on the next start
        // call.
        scheduler = null;

        xLogger.d(TAG, "🛑 超时管理器释放");
    }
}
