/*
 * Runnable that fires one callback on a TimeoutManager.TimeoutListener, chosen by the type code,
 * so a listener notification can be posted as a task.
 */
package com.alrodor.identity.platform.network.wss;

/**
 * 监听器任务
 */
public final class TimeoutListenerTask implements Runnable {
  public final TimeoutManager.TimeoutListener listener;

  public TimeoutListenerTask(TimeoutManager.TimeoutListener listener, int type) {
    this.type = type;
    this.listener = listener;
  }

  public final int type;

  @Override
  public final void run() {
    switch (type) {
      case 0:
        listener.onConnectTimeout();
        break;
      case 1:
        listener.onIdleTimeout();
        break;
      // Any type other than 0 or 1 reports a heartbeat timeout.
      default:
        listener.onHeartbeatTimeout();
    }
  }
}
