package com.alrodor.identity.platform.network.wss;

/**
 * 超时配置常量
 */
public class TimeoutConfig {

    // ========== OkHttp 配置 ==========
    /** OkHttp 心跳超时时间（秒） */
    public static final long OKHTTP_HEARTBEAT_TIMEOUT_S = 30;

    /** OkHttp 连接超时（秒） */
    public static final int OKHTTP_CONNECT_TIMEOUT_S = 10;


    // ========== 应用层心跳配置 ==========
    /** 心跳超时阈值（65 秒） */
    public static final long HEARTBEAT_TIMEOUT_MS = 65_000;

    // ========== 重连配置 ==========
    /** 最大重连次数 */
    public static final int RECONNECT_MAX_ATTEMPTS = 8;

    /** 重连初始延迟 */
    public static final long RECONNECT_INITIAL_DELAY_MS = 2_000;

    /** 重连最大延迟 */
    public static final long RECONNECT_MAX_DELAY_MS = 8_000;


    // ========== 连接等待配置 ==========
    /** 连接等待超时 */
    public static final long CONNECT_TIMEOUT_MS = 20_000;


    // ========== 消息队列配置 ==========
    /** 队列消息过期时间 */
    public static final long QUEUE_MESSAGE_TIMEOUT_MS = 60_000;


    // ========== 空闲检测配置 ==========
    /** 空闲超时时间 */
    public static final long IDLE_TIMEOUT_MS = 300_000;  // 5 分钟


    // ========== 消息发送配置 ==========
    /** 单条消息发送超时 */
    public static final long SEND_TIMEOUT_MS = 5_000;
}
