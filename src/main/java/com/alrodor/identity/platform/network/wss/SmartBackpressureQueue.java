/*
 * Holds outgoing WsMessage items in a FIFO deque. It sheds load by evicting the oldest entries
 * instead of refusing new ones. A single ReentrantLock guards the deque and the counters. offer
 * first drops expired messages, then compares the fill rate with the BackpressureStrategy
 * thresholds to decide how many head entries to evict before appending. poll discards expired
 * messages at the head before returning one. adjustMaxSizeByMemory may run at any time to resize
 * the capacity from heap headroom and trim the oldest entries.
 */
package com.alrodor.identity.platform.network.wss;

import com.alrodor.identity.base.log.xLogger;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 智能背压队列
 */
public class SmartBackpressureQueue {

    private static final String TAG = "SmartBackpressureQueue";

    private final Deque<WsMessage> queue;
    /**
     * Guards queue and all counters. Every public method except getMaxSize takes it.
     */
    private final ReentrantLock lock = new ReentrantLock();
    private final BackpressureStrategy strategy;

    /**
     * Volatile because getMaxSize reads it without the lock.
     */
    private volatile int maxSize = 100;

    // 统计
    private int totalOffered = 0;
    /**
     * Counts only messages already expired when offered.
     */
    private int totalDropped = 0;
    /**
     * Counts head evictions, expiry cleanups and resize trims together.
     */
    private int totalEvicted = 0;


    /**
     * Compared against heap headroom, not against Runtime.freeMemory alone.
     */
    private static final long HEAP_THRESHOLD_HIGH = 150L * 1024 * 1024;   // > 150MB
    private static final long HEAP_THRESHOLD_MEDIUM = 80L * 1024 * 1024;  // > 80MB

    private static final int QUEUE_SIZE_HIGH = 200;
    private static final int QUEUE_SIZE_MEDIUM = 100;
    private static final int QUEUE_SIZE_LOW = 30;

    public SmartBackpressureQueue(int maxSize, BackpressureStrategy strategy) {
        this.maxSize = maxSize;
        this.strategy = strategy;
        this.queue = new ArrayDeque<>();
    }

    /**
     * 根据剩余堆内存调整队列最大容量
     */
    public void adjustMaxSizeByMemory() {
        Runtime runtime = Runtime.getRuntime();
        long maxHeap = runtime.maxMemory();
        // Headroom is max heap minus used heap. For example, a 256MB max with 100MB used gives
        // 156MB, which is above 150MB, so the size becomes 200.
        long freeMem = maxHeap - (runtime.totalMemory() - runtime.freeMemory());

        int suggestedSize;
        if (freeMem > HEAP_THRESHOLD_HIGH) {
            suggestedSize = QUEUE_SIZE_HIGH;
        } else if (freeMem > HEAP_THRESHOLD_MEDIUM) {
            suggestedSize = QUEUE_SIZE_MEDIUM;
        } else {
            suggestedSize = QUEUE_SIZE_LOW;
        }

        if (suggestedSize != maxSize) {
            xLogger.d(TAG, "📐 Queue sizing：" + maxSize + " → " + suggestedSize + "（freeHeap=" + freeMem / 1024 / 1024 + "MB）");
            maxSize = suggestedSize;

            // 如果缩小了容量，清理旧数据
            lock.lock();
            try {
                // After shrinking, the oldest entries go first until the size fits, and each one
                // counts as evicted.
                while (queue.size() > maxSize) {
                    WsMessage dropped = queue.pollFirst();
                    if (dropped != null) {
                        totalEvicted++;
                        xLogger.w(TAG, "♻️ Scale out old messages：" + dropped.getMessageId());
                    }
                }
            } finally {
                lock.unlock();
            }
        }
    }


    /**
     * 入队：根据策略决定是否淘汰旧消息
     */
    public OfferResult offer(WsMessage msg) {
        lock.lock();
        try {
            // Counted before the expiry check, so dropped messages are included in the total.
            totalOffered++;

            // 🔥 检查消息是否已过期
            if (msg.isExpired()) {
                totalDropped++;
                xLogger.d(TAG, "⏭️ The new message has expired and is directly discarded：" + msg.getMessageId());
                return OfferResult.DROPPED_ALREADY_EXPIRED;
            }

            // 🔥 先清理过期消息
            evictExpired();

            // For example, with maxSize 100 and LOOSE, a size of 59 gives 0.59, which is accepted,
            // and the size grows to 60. At 60 the rate is 0.6, so one entry is evicted and one
            // added. Without polls or expiry, the queue settles at 60.
            float fillRate = (float) queue.size() / maxSize;
            OfferResult result;

            // 🟢 低于警告线：直接接收
            if (fillRate < strategy.warningThreshold) {
                result = OfferResult.ACCEPTED;

                // 🟡 警告线 ~ 危险线：淘汰最老的 1 个
            } else if (fillRate < strategy.criticalThreshold) {
                evictOldest("Warning zone");
                result = OfferResult.ACCEPTED_WITH_EVICTION;

                // 🔴 危险线 ~ 100%：淘汰最老的 2 个
            } else if (fillRate < 1.0f) {
                evictOldest("Danger zone");
                evictOldest("Danger zone");
                result = OfferResult.ACCEPTED_WITH_EVICTION;

                // 🔴 100% 满水位：淘汰最老的 2 个，新消息入队（队列长度减 1）
            } else {
                // When the queue is empty or has one entry, evictOldest removes fewer than two
                // messages.
                evictOldest("Saturation zone");
                evictOldest("Saturation zone");
                result = OfferResult.ACCEPTED_FORCE_EVICT;
                // 🔥 重点：不丢弃新消息，直接入队
                xLogger.w(TAG, "🔴 [Saturation Zone] eliminated 2 old messages, new messages joined the queue, and the queue was reduced by 1");
            }

            // Every branch that gets this far appends the new message at the tail.
            queue.addLast(msg);
            return result;

        } finally {
            lock.unlock();
        }
    }

    /**
     * 取出消息
     */
    public WsMessage poll() {
        lock.lock();
        try {
            // 🔥 取出前也清理一下过期消息
            while (!queue.isEmpty() && queue.peekFirst().isExpired()) {
                WsMessage expired = queue.pollFirst();
                totalEvicted++;
                xLogger.w(TAG, "🗑️ poll Clean up expired messages：" + expired.getMessageId());
            }
            // Returns null when the queue is empty.
            return queue.pollFirst();
        } finally {
            lock.unlock();
        }
    }

    public int size() {
        lock.lock();
        try {
            return queue.size();
        } finally {
            lock.unlock();
        }
    }

    public boolean isEmpty() {
        lock.lock();
        try {
            return queue.isEmpty();
        } finally {
            lock.unlock();
        }
    }

    public void clear() {
        lock.lock();
        try {
            queue.clear();
        } finally {
            lock.unlock();
        }
    }

    public float getFillRate() {
        lock.lock();
        try {
            // Can exceed 1.0 right after adjustMaxSizeByMemory lowers maxSize, before its trim
            // takes the lock.
            return (float) queue.size() / maxSize;
        } finally {
            lock.unlock();
        }
    }

    /**
     * 获取最大容量
     */
    public int getMaxSize() {
        // Reads the volatile field without the lock.
        return maxSize;
    }

    // =========================
    // 内部方法
    // =========================

    /**
     * 🔥 清理已过期的消息
     */
    private void evictExpired() {
        // Scans the whole deque. Callers must already hold the lock, as offer does.
        Iterator<WsMessage> it = queue.iterator();
        while (it.hasNext()) {
            WsMessage msg = it.next();
            if (msg.isExpired()) {
                it.remove();
                totalEvicted++;
            }
        }
    }


    /**
     * 🔥 淘汰最老的一条消息
     */
    private void evictOldest(String reason) {
        WsMessage oldest = queue.pollFirst();  // 从队列头取出
        // Does nothing on an empty queue. The logged age is the current time minus the message's
        // creation time.
        if (oldest != null) {
            totalEvicted++;
            long age = System.currentTimeMillis() - oldest.getCreateTime();
            xLogger.d(TAG, "♻️ [" + reason + "] Eliminate the oldest news：" + oldest.getMessageId() + " age=" + age + "ms");
        }
    }

    // =========================
    // 统计
    // =========================

    public Stats getStats() {
        lock.lock();
        try {
            // Copies all values under the lock, so the snapshot is consistent.
            return new Stats(totalOffered, totalDropped, totalEvicted, queue.size(), maxSize);
        } finally {
            lock.unlock();
        }
    }

    public static class Stats {
        public final int totalOffered;
        public final int totalDropped;
        public final int totalEvicted;
        public final int currentSize;
        public final int maxSize;

        public Stats(int totalOffered, int totalDropped, int totalEvicted, int currentSize, int maxSize) {
            this.totalOffered = totalOffered;
            this.totalDropped = totalDropped;
            this.totalEvicted = totalEvicted;
            this.currentSize = currentSize;
            this.maxSize = maxSize;
        }

        /**
         * Evictions are not counted. For example, 3 dropped out of 40 offered gives 0.075, which
         * toString shows as "7.5%".
         */
        public float dropRate() {
            if (totalOffered == 0) return 0f;
            return (float) totalDropped / totalOffered;
        }

        @Override
        public String toString() {
            return "BackpressureStats{" + "offered=" + totalOffered + ", dropped=" + totalDropped + ", evicted=" + totalEvicted + ", queue=" + currentSize + "/" + maxSize + ", dropRate=" + String.format("%.1f%%", dropRate() * 100) + '}';
        }
    }

    // =========================
    // 枚举：返回结果
    // =========================

    public enum OfferResult {
        ACCEPTED,                   // 正常接收
        ACCEPTED_WITH_EVICTION,     // 接收，但淘汰了旧消息
        ACCEPTED_FORCE_EVICT,       // 强制接收，淘汰了旧消息
        DROPPED_ALREADY_EXPIRED;    // 消息已过期，直接丢弃

        public boolean isAccepted() {
            return this == ACCEPTED ||
                    this == ACCEPTED_WITH_EVICTION ||
                    this == ACCEPTED_FORCE_EVICT;
        }

        /**
         * True only for DROPPED_ALREADY_EXPIRED.
         */
        public boolean isDropped() {
            return !isAccepted();
        }
    }
}
