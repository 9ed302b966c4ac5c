/*
 * Wraps a TimeoutManager and a key in a Runnable whose type code picks one of four TimeoutManager
 * static routines, so one class can serve as the scheduled action for every kind of per-key
 * timeout.
 */
package com.alrodor.identity.platform.network.wss;

/**
 * 动作任务（内部带 key）
 */
public final class TimeoutActionTask implements Runnable {
  public final TimeoutManager manager;
  public final String key;

  public TimeoutActionTask(TimeoutManager manager, String key, int type) {
    this.manager = manager;
    this.key = key;
    this.type = type;
  }

  public final int type;

  @Override
  public final void run() {
    switch (type) {
      case 0:
        TimeoutManager.runSendTimeout(manager, key);
        break;
      case 1:
        TimeoutManager.runSendTimeoutCallback(manager, key);
        break;
      case 2:
        TimeoutManager.runQueueMessageTimeoutCallback(manager, key);
        break;
      // Any type other than 0, 1 or 2, including negative values, runs the queued-message timeout.
      default:
        TimeoutManager.runQueueMessageTimeout(manager, key);
    }
  }
}
