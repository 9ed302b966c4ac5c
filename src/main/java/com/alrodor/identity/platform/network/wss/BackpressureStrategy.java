package com.alrodor.identity.platform.network.wss;

/**
 * 背压策略：定义在不同队列水位下接收消息的行为
 */
public enum BackpressureStrategy {
    /** 宽松：队列 ≥ 60% 淘汰 1 条旧消息，≥ 80% 淘汰 2 条 */
    LOOSE(0.6f, 0.8f),

    /** 严格：队列 ≥ 40% 淘汰 1 条旧消息，≥ 70% 淘汰 2 条 */
    STRICT(0.4f, 0.7f),

    /** 保守：队列 ≥ 80% 淘汰 1 条旧消息，≥ 95% 淘汰 2 条 */
    CONSERVATIVE(0.8f, 0.95f);

    public final float warningThreshold;  // 警告线
    public final float criticalThreshold; // 危险线

    /**
     * Both thresholds are fractions of the queue's maxSize. The middle zone only exists while
     * warning is below critical.
     */
    BackpressureStrategy(float warning, float critical) {
        this.warningThreshold = warning;
        this.criticalThreshold = critical;
    }
}
