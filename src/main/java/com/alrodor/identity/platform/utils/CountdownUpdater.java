package com.alrodor.identity.platform.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * A utility class that provides countdown functionality with configurable duration and callbacks.
 * <p>
 * This class uses a separate HandlerThread to handle countdown timing and notifies callbacks
 * about countdown progress and completion.
 */
public class CountdownUpdater implements Handler.Callback {

  private HandlerThread handlerThread;
  private Handler countDownHandler;
  private int countdown;
  private Callback callback;
  /**
   * Volatile because both the caller thread and the handler thread read and write it.
   */
  private volatile boolean isStop = false;

  private CountdownUpdater(final int countdown, final Callback callback) {
    this.countdown = countdown;
    this.callback = callback;
    this.handlerThread = new HandlerThread("CountdownUpdater");
    handlerThread.start();
    this.countDownHandler = new Handler(handlerThread.getLooper(), this);
    // The first tick runs on the caller's thread before startCountDown returns; later ticks run on
    // the HandlerThread.
    handleMessage(countDownHandler.obtainMessage());
  }

  /**
   * Callback interface for receiving countdown progress and completion events.
   */
  public interface Callback {

    /**
     * Called every second with the current countdown value.
     *
     * @param countdown The current countdown value in seconds
     */
    void onCountDownUpdate(int countdown);

    /**
     * Called when the countdown has completed.
     */
    void onCountdownCompleted();
  }

  /**
   * The callback is cleared under the same lock as the completion call, so it can't become null
   * between check and call.
   */
  private void quit() {
    if (handlerThread != null) {
      handlerThread.quit();
    }
    synchronized (this) {
      this.callback = null;
    }
  }

  /**
   * Starts a new countdown with the specified duration and callback.
   *
   * @param countdown The initial countdown value in seconds
   * @param callback  The callback to receive countdown progress and completion events
   * @return A new CountdownUpdater instance
   */
  public static CountdownUpdater startCountDown(final int countdown, Callback callback) {
    return new CountdownUpdater(countdown, callback);
  }

  /**
   * Releases all resources used by this CountdownUpdater.
   * <p>
   * Stops the countdown timer and quits the associated HandlerThread.
   * This method should be called when the countdown is no longer needed to avoid memory leaks.
   */
  public void cleanup() {
    // Set first so that a tick already queued or running stops at the isStop check.
    isStop = true;
    countDownHandler.removeMessages(0);
    countDownHandler.removeCallbacks(null);
    quit();
  }

  @Override
  public boolean handleMessage(final Message msg) {
    if (isStop) {
      return false;
    }
    // Read once: quit() may clear the field from another thread
    Callback current = this.callback;
    if (current != null) {
      current.onCountDownUpdate(countdown);
    }

    // With countdown 3, the updates are 3, 2, 1, 0, and completion fires in the same tick as 0,
    // about 3 seconds after start.
    countdown--;
    if (countdown >= 0) {
      countDownHandler.sendEmptyMessageDelayed(0, 1000);
    } else {
      // Set before completion so a later resume() does nothing.
      isStop = true;
      synchronized (this) {
        if (callback != null) {
          callback.onCountdownCompleted();
        }
      }
      quit();
    }
    return false;
  }

  /**
   * Pauses the countdown.
   */
  public void pause() {
    countDownHandler.removeMessages(0);
    countDownHandler.removeCallbacks(null);
  }

  /**
   * Resumes a paused countdown.
   */
  public void resume() {
    // Delivers the current value at once on the calling thread, then continues at one-second
    // steps.
    handleMessage(countDownHandler.obtainMessage());
  }

  // Starts a 60-second countdown
  public static CountdownUpdater startCountDown(Callback callback) {
    return startCountDown(60, callback);
  }
}
