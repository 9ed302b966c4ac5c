/*
 * Runs one of two jobs, picked by the constructor used. The Context constructor selects mode 0,
 * which reloads the stat upload settings and brings the scheduler's event and perf upload jobs in
 * line with them. The helper constructor selects mode 1, which turns connect-stat tracking on or
 * off to match the current enabled check. Both constructors store their argument in target, and
 * a() casts it back according to mode, so each mode only works with the matching argument type.
 */
package app.bridge2;

import android.content.Context;
import android.content.IntentFilter;

import com.xiaomi.push.service.X_2;

import app.push.util.PingState;
import app.push.util.ConnectStatsHelper;
import app.push.util.Dispatcher;
import app.push.util.PushUtils;
import app.push.util.PushHelper;
import app.push.util.PushMessageBase;
import app.push.util.PushUtils3;
import app.push.wake.StatJobScheduler;
import stats.StatConfig;
import stats.StatConfigBuilder;
import receiver.StatsReceiver;
import logging.Logger2;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ConnectTask extends X_2 {
    /**
     * Holds a Context in mode 0 and a ConnectStatsHelper otherwise; a() casts it blindly by mode,
     * so a mismatched pair throws ClassCastException.
     */
    public final Object target;
    public final int mode;

    public ConnectTask(Context context) {
        super(100);
        this.mode = 0;
        this.target = context;
    }

    public ConnectTask(ConnectStatsHelper helper) {
        super(185);
        this.mode = 1;
        this.target = helper;
    }

    @Override
    public final void a() {
        // mode 0 refreshes the stat job config, any other mode toggles connect stats
        switch (mode) {
            case 0: {
                Context context = (Context) this.target;
                // The freshly loaded settings are compared field by field with the scheduler's
                // cached config below.
                StatConfig conf = PushUtils3.loadStatConfig(context);
                StatJobScheduler js = StatJobScheduler.getInstance(context);
                boolean ec = conf.eventUploadEnabled;
                boolean pc = conf.perfUploadEnabled;
                long fp = conf.eventUploadFrequency;
                long perfFrequency = conf.perfUploadFrequency;
                Context schedulerContext = js.context;
                StatConfig config = js.config;
                // With no cached config yet, nothing is reconciled and the loaded settings are not
                // stored on the scheduler.
                if (config != null) {
                    // The old frequencies are captured before js.config is replaced, because the
                    // reset checks below compare against them.
                    long oldPerfFrequency = config.perfUploadFrequency;
                    long oldEventFrequency = config.eventUploadFrequency;

                    // All four values unchanged means no rebuild and no job reset, so repeated
                    // runs with the same settings are cheap.
                    if (ec == config.eventUploadEnabled &&
                            pc == config.perfUploadEnabled &&
                            fp == oldEventFrequency &&
                            perfFrequency == oldPerfFrequency) {
                        return;
                    }

                    StatConfigBuilder builder = StatConfig.builder();
                    builder.key = PushMessageBase.resolveKey(schedulerContext);
                    // The base flag is carried over from the old config, not taken from the loaded
                    // one; builder flags are ints, 1 for on and 0 for off.
                    builder.baseEnabled = js.config.baseEnabled ? 1 : 0;
                    builder.eventUploadEnabled = ec ? 1 : 0;
                    builder.eventUploadFrequency = fp;
                    builder.perfUploadEnabled = pc ? 1 : 0;
                    builder.perfUploadFrequency = perfFrequency;

                    StatConfig newConfig = builder.build(schedulerContext);
                    // The reset checks use the frequencies of the built config, so they follow
                    // what is actually stored on the scheduler.
                    long newPerfFrequency = newConfig.perfUploadFrequency;
                    long newEventFrequency = newConfig.eventUploadFrequency;
                    js.config = newConfig;
                    // A disabled upload cancels its job. An enabled one is reset when it was
                    // disabled before or its frequency changed.
                    if (!newConfig.eventUploadEnabled) {
                        Dispatcher d = Dispatcher.getInstance(schedulerContext);
                        d.cancel("100886");
                    } else if (!config.eventUploadEnabled || oldEventFrequency != newEventFrequency) {
                        String packageName = schedulerContext.getPackageName();
                        StringBuilder sb = new StringBuilder(packageName);
                        sb.append("reset event job ");
                        sb.append(newEventFrequency);
                        Logger2.logMessage(sb.toString());
                        js.resetEventJob();
                    }

                    // js.config is newConfig at this point. Example: perf was enabled at 3600 and
                    // is now enabled at 7200, so the frequencies differ and the perf job is reset;
                    // if it was disabled before, it is reset even at an equal frequency.
                    if (!js.config.perfUploadEnabled) {
                        Dispatcher d = Dispatcher.getInstance(schedulerContext);
                        d.cancel("100887");
                    } else if (!config.perfUploadEnabled || oldPerfFrequency != newPerfFrequency) {
                        String packageName = schedulerContext.getPackageName();
                        StringBuilder sb = new StringBuilder(packageName);
                        sb.append(" reset perf job ");
                        sb.append(newPerfFrequency);
                        Logger2.logMessage(sb.toString());
                        js.resetPerfJob();
                    }
                }

                return;
            }

            default: {
                ConnectStatsHelper helper = (ConnectStatsHelper) target;
                StatsReceiver statsReceiver = helper.statsReceiver;

                try {
                    // The current check result is the target state for the tracking flag.
                    boolean isConnected = ConnectStatsHelper.isStatEnabled(helper.context);
                    // compareAndSet(!x, x) succeeds only when the stored flag differs from the
                    // check, e.g. stored false and check true sets it true and runs the enable
                    // path. A repeat call with the same state does nothing.
                    if (helper.statEnabled.compareAndSet(!isConnected, isConnected)) {
                        if (isConnected) {
                            helper.initStats();
                            ((AtomicBoolean) PingState.instance.active).set(true);
                            helper.startTracking(null);
                            // The receiver is registered for the ping-timer action before the
                            // timer is scheduled, so the timer's broadcasts have a listener.
                            PushHelper.registerOnHandlerThread(
                                    helper.context,
                                    statsReceiver,
                                    new IntentFilter("com.xiaomi.push.PING_TIMER_TASK_trigger_cnt_stat")
                            );
                            helper.scheduleTimer(helper.context);
                        } else {
                            ConnectStatsHelper.resetStats(helper);
                            helper.stopTracking(null);
                            // The alarm cancel is guarded by null checks and its own try, so a
                            // failed cancel is only logged and the switch still completes.
                            helper.context.unregisterReceiver(statsReceiver);
                            if (helper.context != null && helper.timerIntent != null) {
                                try {
                                    PushUtils.cancelAlarm(
                                            helper.context,
                                            helper.timerIntent
                                    );
                                } catch (Throwable e) {
                                    Logger2.logTagged(
                                            "ConnectStatsHelper",
                                            "Failed to stop connect stat timer task: " + e.getMessage()
                                    );
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    // Any throw during the switch is logged and not propagated, so a() returns
                    // normally.
                    Logger2.logTagged(
                            "ConnectStatsHelper",
                            "Failed to update connect stat switch: " + e.getMessage()
                    );
                }
            }
        }
    }
}
