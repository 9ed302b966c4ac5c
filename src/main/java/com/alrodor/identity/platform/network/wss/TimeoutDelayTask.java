/*
 * Runnable that hands a TimeoutManager and a millisecond duration to one of two TimeoutManager
 * static routines, chosen by the type code.
 */
package com.alrodor.identity.platform.network.wss;

/**
 * 延迟任务（内部带 timeoutMs）
 */
public final class TimeoutDelayTask implements Runnable {
  public final TimeoutManager manager;
  public final long timeoutMs;

  public TimeoutDelayTask(TimeoutManager manager, long timeoutMs, int type) {
    this.manager = manager;
    this.timeoutMs = timeoutMs;
    this.type = type;
  }

  public final int type;

  @Override
  public final void run() {
    switch (type) {
      case 0:
        TimeoutManager.runIdleTimeout(manager, timeoutMs);
        break;
      // Every type except 0 runs the heartbeat timeout, so there is no invalid code.
      default:
        TimeoutManager.runHeartbeatTimeout(manager, timeoutMs);
    }
  }
}
