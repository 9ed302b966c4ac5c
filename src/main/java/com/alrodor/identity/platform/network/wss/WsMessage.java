/*
 * Holds a text payload with a random id, its creation time and an adjustable lifetime, and reports
 * expiry and remaining time against the wall clock.
 */
package com.alrodor.identity.platform.network.wss;

import java.util.UUID;

public class WsMessage {
  private final String messageId;
  private final String content;
  private final long createTime;
  private long timeoutMs;

  public WsMessage(String content) {
    this(content, 10 * 1000); // 默认10秒
  }

  public WsMessage(String content, long timeoutMs) {
    this.content = content;
    // Removing the hyphens leaves a 32-character hex id.
    this.messageId = UUID.randomUUID().toString().replace("-", "");
    this.createTime = System.currentTimeMillis();
    this.timeoutMs = timeoutMs;
  }

  public String getMessageId() {
    return messageId;
  }

  public String getContent() {
    return content;
  }

  public long getCreateTime() {
    return createTime;
  }

  public boolean isExpired() {
    // The comparison is strict, so a message exactly timeoutMs old is not yet expired.
    return System.currentTimeMillis() - createTime > timeoutMs;
  }

  public long getTimeoutMs() {
    return timeoutMs;
  }

  /**
   * Both expiry checks measure from the fixed createTime, so a new lifetime takes effect
   * immediately.
   */
  public void setTimeoutMs(long timeoutMs) {
    this.timeoutMs = timeoutMs;
  }

  /**
   * 获取剩余有效时间（毫秒）
   */
  public long getRemainingTime() {
    long elapsed = System.currentTimeMillis() - createTime;
    // For example, 12000 ms elapsed against a 10000 ms lifetime gives 0, not -2000.
    return Math.max(0, timeoutMs - elapsed);
  }
}
