/*
 * A single Runnable that multiplexes many small, unrelated jobs, chosen by the integer taskType
 * fixed at construction. Each constructor stores a target and a data object, and run() casts them
 * to whatever its branch for that type expects, so the caller must pair each type with objects of
 * the right classes or the cast fails when the task runs. The branches cover callback delivery,
 * content-provider queries, buffering of stats and reports, share-dialog setup, and wiring an IPC
 * node chain; type 27 runs the longer registration flow in registerAndSync. Types 9 and 14 can
 * re-post the same instance, and any type without its own branch stores target into a ResultSlot.
 */
package app.push.task;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.e1_2;

import app.bridge.ShareCallback;
import app.bridge.ShareResult;
import app.bridge.ShareStats;
import app.bridge.TypedHolder;

import app.bridge2.AppConfig;
import app.bridge2.ContextJob;
import app.bridge2.ContextProvider;
import app.bridge2.DebugCheckTask;
import app.bridge2.FlushTask;
import app.bridge2.PushClient;
import app.bridge2.ServiceConnector;
import app.bridge2.SharedState;
import app.bridge2.StatKeys;
import app.bridge2.TinyDataStore;

import app.push.util.ActionType;
import app.push.util.ClientConfig;
import app.push.util.ContextRegistry;
import app.push.util.DeviceUtils;
import app.push.util.Environment;
import app.push.util.EventCache;
import app.push.util.JobExecutor;
import app.push.util.NotificationAction;
import app.push.util.PackageInfoUtils;
import app.push.util.PerfCache;
import app.push.util.RegisterRequest;
import app.push.util.ReportData;
import app.push.util.StringUtils;
import app.push.util.TaskScheduler;
import app.push.util.UserInfo;

import callback.MessageCallback;
import callback.OpenClientReceiver;
import app.core.ServiceCore;

import channel.ResultSink;

import client.ClientManager;

import app.push.BackgroundTask;
import clienttask.CallbackTask;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.heytap.msp.push.service.DataMessageCallbackService;
import com.mob.MobApplication;
import com.mob.MobSDK;
import com.mob.tools.MobLog;
import com.mob.tools.utils.ResHelper;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.push.service.O0_2;
import com.xiaomi.push.service.P_2;
import com.xiaomi.push.service.Y_2;

import command.BaseCommand;
import command.ListTagsCommand;
import command.LogCommand;
import command.PublishCommand;
import command.UnbindCommand;

import compat.ViewCompatHelper;

import convert.MessageConverter;

import core.PushCore;

import diff.DiffOutcome;

import app.push.util.Dispatcher;

import drag.DragHelper;

import enhance.EnhanceDataService;

import events.CountEvent;
import events.PerfEvent;
import events.StatEvent;

import executors.TaskExecutors;

import link.LinkLog;
import link.LinkState;

import app.push2.ExecutorResultAcceptor;
import app.push2.OperationCallback;

import loader.LoadCallable;
import loader.LoadTask;

import logging.Logger;

import logs.PushLog;

import message.NotifyMessage;
import message.PassThroughMessage;

import messaging.CommandHelper;

import model.BaseMessage;
import model.CallkitMessage;
import model.EnhancedMessage;
import model.MessageStat;
import model.PushDataMessage;

import nodes.CheckNode;
import nodes.DispatchNode;
import nodes.IpcNode;
import nodes.Node;

import outcome.CommandResult;

import parsing.MessageParser;
import parsing.MessageTypes;

import processing.MessageProcessor;

import registry.PushManagerImpl;
import registry.PushRegistry;

import app.tasks.Task;

import runner.SyncTask;

import service.CallbackService;

import session.ShareSession;

import sharing.CustomizeCallback;
import sharing.ShareConfig;
import sharing.ShareTheme;

import slots.ResultSlot;

import app.push.wake.StatJobScheduler;
import app.push.wake.WakeJob;

import storage.Store;

import support.LogUtil;
import support.NotificationBuilder;
import support.NotifyRequest;
import support.PairHolder;
import support.PreferenceCache;
import support.ProviderUtils;
import support.SyncHelper;

import tasks.TaskSource;

import theme.ThemeImpl;

import ui.UiRunnable;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Each run does one unit of work and returns. The exceptions are type 9, which re-posts itself on
 * a handler while polling, and type 14, which re-posts itself on the view's animation timeline
 * until settling stops.
 */
public final class PushTask implements Runnable {
   /**
    * Selects the branch in run(). Types 0 through 28 have their own branches and every other value
    * falls through to the default, which treats data as a ResultSlot.
    */
   public final int taskType;
   /**
    * Its role depends on taskType: a callback holder, service, scheduler, cache owner or plain
    * value. It is cast without checks in run().
    */
   public final Object target;
   /**
    * The payload for the chosen branch. It is not final because the ResultSink constructor leaves
    * it unset, so it must be assigned before that task runs.
    */
   public Object data;

   /**
    * General-purpose constructor that does no validation. The target and data classes must match
    * what the run() branch for taskType casts them to.
    */
   public PushTask(int taskType, Object target, Object data) {
      this.taskType = taskType;
      this.target = target;
      this.data = data;
   }

   /**
    * Registration flow, split into three phases by labelled blocks. First it decides whether to
    * send a fresh register request, replay the stored registration, or only invoke the callback.
    * Next, on the replay path only, it reports a changed app version and may send a pull. Last, it
    * records the request time and schedules the periodic jobs. A fresh registration jumps straight
    * to the last phase. The 5-second throttle, or a Throwable in either of the first two phases,
    * returns early and skips the scheduling phase as well.
    */
   private final void registerAndSync() {
      Context context = PushClient.context;
      // The app id is read from data and the app token from target, so a caller using the general
      // constructor must pass the token as target and the id as data.
      String appId = (String) this.data;
      String appToken = (String) this.target;
      afterRegister: {
         boolean versionUnchanged;
         checkVersion: {
            try {
               Context applicationContext = context.getApplicationContext();
               boolean debugEnabled = Logger.debugEnabled;
               // These checks only ever switch the logging flags on; nothing here turns them off
               // again.
               if (DeviceUtils.isLogEnabled(applicationContext)) {
                  Logger.debugEnabled = true;
               }
               if (DeviceUtils.isVerboseEnabled()) {
                  Logger.verboseEnabled = true;
               }
               Logger.info("sdk_version = 7_9_2-C");
               ClientConfig.getInstance(context);
               ThreadPoolExecutor executor = JobExecutor.executor;
               Context pushContext = PushClient.context;
               boolean debuggable;
               try {
                  // 2 is ApplicationInfo.FLAG_DEBUGGABLE
                  debuggable = (pushContext.getApplicationInfo().flags & 2) != 0;
               } catch (Exception e) {
                  // If the application info cannot be read, the app is treated as non-debuggable
                  // and no debug check thread starts.
                  Logger.error(e);
                  debuggable = false;
               }
               if (debuggable) {
                  // The check runs on its own thread so that registration does not wait for it.
                  DebugCheckTask debugCheckTask = new DebugCheckTask(PushClient.context, 1);
                  new Thread(debugCheckTask).start();
               }
               boolean envChanged;
               // Compares the environment type saved with the stored config against the current
               // one; any difference forces a fresh registration below.
               if (((AppConfig) SharedState.getInstance(PushClient.context).third).envType != Environment.current) {
                  envChanged = true;
               } else {
                  envChanged = false;
               }
               // The throttle applies only when the environment is unchanged, so an environment
               // switch always proceeds to registration. With no stored timestamp the default of
               // -1 makes the difference huge, so the first call passes.
               if (!envChanged) {
                  // avoid sending register requests more than once within 5 seconds
                  Context lastContext = PushClient.context;
                  ServiceConnector connector;
                  // Without a context the timestamp cannot be read, so this takes the same exit as
                  // a throttled call: pending work is retried and nothing else runs.
                  if (lastContext == null) {
                     connector = ServiceConnector.getInstance(PushClient.context);
                     connector.retryPending(connector.getPendingType());
                     Logger.warn("Could not send  register message within 5s repeatly .");
                     return;
                  }
                  String key = TextUtils.isEmpty("last_reg_request") ? "UNKONW" : "last_reg_request";
                  SharedPreferences sharedPreferences = lastContext.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE);
                  // Math.abs means a clock moved backwards still counts as recent. Example: last
                  // request stored at 1,000,000 and now is 1,003,000, so 3,000 <= 5,000 and the
                  // method returns after retrying pending work.
                  if (Math.abs(System.currentTimeMillis() - sharedPreferences.getLong(key, -1L)) <= 5000L) {
                     connector = ServiceConnector.getInstance(PushClient.context);
                     connector.retryPending(connector.getPendingType());
                     Logger.warn("Could not send  register message within 5s repeatly .");
                     return;
                  }
               }
               // A fresh registration is needed when the environment changed, when the stored
               // config does not match this app id and token, or when the stored config is not
               // valid.
               if (envChanged || !((AppConfig) SharedState.getInstance(PushClient.context).third).matches(appId, appToken)
                     || !((AppConfig) SharedState.getInstance(PushClient.context).third).valid) {
                  // The same random 6-character secret is saved with the app id and token and also
                  // sent in the request.
                  String secret = StringUtils.randomString(6);
                  // The stored state is cleared first so that no earlier registration data
                  // survives into the new one. The env type is then set both in memory and in
                  // preferences.
                  SharedState.getInstance(PushClient.context).clear();
                  SharedState state = SharedState.getInstance(PushClient.context);
                  int envType = Environment.current;
                  ((AppConfig) state.third).envType = envType;
                  // commit() writes synchronously, so the new env type is persisted before the
                  // register request goes out.
                  SharedState.getPreferences((Context) state.second).edit().putInt("envType", envType).commit();
                  SharedState.getInstance(PushClient.context).saveAppInfo(appId, appToken, secret);
                  TinyDataStore.getInstance().remove("com.xiaomi.xmpushsdk.tinydataPending.appId");
                  PushClient.resetState(PushClient.context);
                  ServiceConnector.getInstance(context).updateState(-1, 0);
                  // Each setBits.set call follows the field assignment it accompanies: bit 1 after
                  // appVersionCode, bit 9 after reason, bit 0 after sdkVersionCode, and bit 2 only
                  // when a spaceId is set.
                  RegisterRequest request = new RegisterRequest();
                  BitSet setBits = request.setBits;
                  request.id = StringUtils.randomString(32);
                  request.appId = appId;
                  request.token = appToken;
                  request.packageName = PushClient.context.getPackageName();
                  request.secret = secret;
                  Context versionCodeContext = PushClient.context;
                  request.appVersionCode = PackageInfoUtils.getVersionCode(versionCodeContext, versionCodeContext.getPackageName());
                  setBits.set(1, true);
                  request.reason = 0;
                  setBits.set(9, true);
                  Context versionNameContext = PushClient.context;
                  request.appVersion = PackageInfoUtils.getVersionName(versionNameContext, versionNameContext.getPackageName());
                  request.sdkVersionName = "7_9_2-C";
                  request.sdkVersionCode = 70092;
                  setBits.set(0, true);
                  if (!TextUtils.isEmpty(null)) {
                     request.alias = null;
                  }
                  if (!DeviceUtils.isGlobalRegion()) {
                     String prefix = UserInfo.prefix;
                     if (!TextUtils.isEmpty(null)) {
                        request.hashedIds = StringUtils.hash(null) + ",";
                     }
                  }
                  // A negative user id leaves spaceId unassigned and bit 2 clear.
                  int userId = UserInfo.currentUserId();
                  if (userId >= 0) {
                     request.spaceId = userId;
                     setBits.set(2, true);
                  }
                  // envChanged is passed along so the connector knows whether this request comes
                  // from an environment switch.
                  ServiceConnector.getInstance(PushClient.context).sendRegister(request, envChanged);
                  PushClient.context.getSharedPreferences("mipush_extra", Context.MODE_MULTI_PROCESS).getBoolean("mipush_registed", true);
                  // After a fresh request the version-change and pull phase is skipped, and
                  // control goes straight to the final scheduling block.
                  break afterRegister;
               }
               // The stored config already matches. If getRegisterState reports anything other
               // than 1, a local "register" command carrying the stored regId is dispatched to the
               // app, pending work is retried, and the version check below decides what else to
               // send.
               if (1 != CommandHelper.getRegisterState(PushClient.context)) {
                  ArrayList list = new ArrayList<>();
                  list.add(((AppConfig) SharedState.getInstance(PushClient.context).third).regId);
                  MiPushCommandMessage message = CommandHelper.buildCommandMessage("register", list, 0L, null, null, null);
                  CommandHelper.dispatchMessage(PushClient.context, message);
                  ServiceConnector connector = ServiceConnector.getInstance(PushClient.context);
                  connector.retryPending(connector.getPendingType());
                  SharedState state = SharedState.getInstance(PushClient.context);
                  Context stateContext = (Context) state.second;
                  // True when the installed version name equals the one saved with the stored
                  // config; false routes into the client_info_update report.
                  versionUnchanged = TextUtils.equals(PackageInfoUtils.getVersionName(stateContext, stateContext.getPackageName()),
                        ((AppConfig) state.third).versionName);
                  break checkVersion;
               }
               // When getRegisterState is 1, the only action is invoking the callback, after which
               // control jumps to the final block.
               PushClient.invokeCallback(null, "callback");
            } catch (Throwable e) {
               // Any failure while deciding or sending the registration abandons the whole method,
               // including the timestamp and job scheduling at the end.
               Logger.error(e);
               return;
            }
            break afterRegister;
         }
         // The same action type is used for both the client info update and the pull request
         // below.
         ActionType actionType = ActionType.Notification;
         try {
            if (!versionUnchanged) {
               // Reports the new app version. Extras carry the version name and code plus fixed
               // SDK identifiers, and deviceid is added only when a non-empty one is stored.
               NotificationAction action = new NotificationAction();
               action.appId = ((AppConfig) SharedState.getInstance(PushClient.context).third).appId;
               action.type = "client_info_update";
               action.id = P_2.f();
               HashMap extras = action.extras = new HashMap<>();
               Context versionNameContext = PushClient.context;
               extras.put("app_version", PackageInfoUtils.getVersionName(versionNameContext, versionNameContext.getPackageName()));
               action.extras.put("push_bundle_version", String.valueOf(0));
               HashMap codeExtras = action.extras;
               Context versionCodeContext = PushClient.context;
               codeExtras.put("app_version_code", Integer.toString(PackageInfoUtils.getVersionCode(versionCodeContext, versionCodeContext.getPackageName())));
               action.extras.put("push_sdk_vn", "7_9_2-C");
               action.extras.put("push_sdk_vc", Integer.toString(70092));
               String deviceId = ((AppConfig) SharedState.getInstance(PushClient.context).third).deviceId;
               if (!TextUtils.isEmpty(deviceId)) {
                  action.extras.put("deviceid", deviceId);
               }
               ServiceConnector.getInstance(PushClient.context).sendAction(action, actionType, false, null);
               // The token refresh follows the info update on the same connector.
               ServiceConnector.getInstance(PushClient.context).refreshToken(PushClient.context);
            }
            // A one-time device id sync guarded by the update_devId flag. The flag is committed
            // right after the thread starts, without waiting for the sync's outcome, so a failed
            // sync is not retried on later runs.
            if (!PreferenceManager.getDefaultSharedPreferences(PushClient.context).getBoolean("update_devId", false)) {
               SyncTask syncTask = new SyncTask(4);
               new Thread(syncTask).start();
               PreferenceManager.getDefaultSharedPreferences(PushClient.context).edit().putBoolean("update_devId", true)
                     .commit();
            }
            if (ServiceConnector.getInstance(PushClient.context).isPullEnabled()) {
               // pull notifications at most every 5 minutes
               SharedPreferences sharedPreferences = PushClient.context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE);
               // A missing timestamp defaults to -1, so the first eligible run always pulls. The
               // new timestamp is written only after the pull action has been handed to the
               // connector.
               if (Math.abs(System.currentTimeMillis() - sharedPreferences.getLong("last_pull_notification", -1L))
                     > 300000L) {
                  NotificationAction action = new NotificationAction();
                  action.appId = ((AppConfig) SharedState.getInstance(PushClient.context).third).appId;
                  action.type = "pull";
                  action.id = P_2.f();
                  // Pull requests are sent without requiring an acknowledgement.
                  action.setRequireAck(false);
                  ServiceConnector connector = ServiceConnector.getInstance(PushClient.context);
                  Context connectorContext = connector.context;
                  // The package name and app id come from the connector's own context rather than
                  // from PushClient.context.
                  connector.sendActionFull(action, actionType, false, true, null, false, connectorContext.getPackageName(),
                        ((AppConfig) SharedState.getInstance(connectorContext).third).appId, true, true);
                  SharedPreferences.Editor editor = PushClient.context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE).edit();
                  editor.putLong("last_pull_notification", System.currentTimeMillis());
                  editor.apply();
               }
            }
         } catch (Throwable e) {
            // A failure here also returns early and skips the final scheduling block.
            Logger.error(e);
            return;
         }
      }
      // Reached after a fresh registration, after the callback-only path, or after the version and
      // pull phase. Storing last_reg_request here is what arms the 5-second throttle for the next
      // call.
      try {
         Context prefsContext = PushClient.context;
         if (prefsContext != null && !TextUtils.isEmpty("last_reg_request")) {
            SharedPreferences.Editor editor = prefsContext.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE).edit();
            editor.putLong("last_reg_request", System.currentTimeMillis());
            editor.apply();
         }
         // The value obtained here is used as the period for the ContextJob of type 0 scheduled
         // just below.
         int interval = Y_2.f(PushClient.context).b(27, 86400);
         TaskScheduler scheduler = TaskScheduler.getInstance(PushClient.context);
         Context jobContext = PushClient.context;
         ContextJob job = new ContextJob(0);
         job.context = jobContext;
         scheduler.schedulePeriodic(job, interval, 5);
         Context providerContext = PushClient.context;
         // The boolean argument is true only when getRegionType returns 2. When the check passes,
         // a ContextProvider for this context is registered and SyncTask(3) is posted with a delay
         // of 10.
         if (Y_2.f(providerContext).t(26, DeviceUtils.getRegionType() == 2)) {
            ContextRegistry registry = ContextRegistry.getInstance();
            ContextProvider provider = new ContextProvider();
            provider.context = providerContext;
            registry.provider = provider;
            TaskScheduler.getInstance(PushClient.context).postDelayed(new SyncTask(3), 10);
         }
         PushClient.scheduleJobs(PushClient.context);
         SyncHelper.start(PushClient.context);
         PushClient.context.getPackageName().equals("com.xiaomi.xmsf");
         PushClient.checkNotifications(context);
      } catch (Throwable e) {
         Logger.error(e);
      }
   }

   @Override
   public final void run() {
      Cursor cursor = null;
      boolean clientState = false;
      switch (this.taskType) {
         case 0: {
            e1_2 bridge = PushCore.bridge;
            Context context = bridge.c();
            if (context != null) {
               long sdkVersion;
               // The SDK version sent in the query is 515 or 365, depending on the
               // useNewSdkVersion flag.
               if (ShareCore.getInstance().useNewSdkVersion) {
                  sdkVersion = 515L;
               } else {
                  sdkVersion = 365L;
               }
               // An empty regId in data skips the query and the cache reset entirely.
               if (!TextUtils.isEmpty((String) this.data)) {
                  String packageName = context.getPackageName();
                  String regId = (String) this.data;
                  String[] projection = ProviderUtils.projection;
                  ContentProviderClient client = null;
                  try {
                     ContentResolver contentResolver = context.getContentResolver();
                     Uri uri = ProviderUris.clientStateUri;
                     // An unstable client tolerates the provider's process dying; it is closed in
                     // the finally block together with the cursor.
                     client = contentResolver.acquireUnstableContentProviderClient(uri);
                     if (client != null) {
                        LogUtil.info("Utility", "client is null");
                        cursor = client.query(uri, null, "appPkgName = ? and regId = ? and sdkVersion = ? ",
                              new String[]{packageName, regId, String.valueOf(sdkVersion)}, null);
                     }
                     // When no client could be acquired, or its query returned null, the query is
                     // repeated directly through the ContentResolver.
                     if (cursor == null) {
                        cursor = context.getContentResolver().query(uri, null,
                              "appPkgName = ? and regId = ? and sdkVersion = ? ",
                              new String[]{packageName, regId, String.valueOf(sdkVersion)}, null);
                     }
                     if (cursor != null) {
                        if (cursor.moveToFirst()) {
                           // Boolean.parseBoolean yields true only for the text "true", ignoring
                           // case, so a null or other column value leaves clientState false.
                           clientState = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("clientState")));
                        }
                     } else {
                        LogUtil.info("Utility", "cursor is null");
                     }
                  } catch (Exception e) {
                     LogUtil.error("Utility", "isOverdue", e);
                  } finally {
                     // Close failures are caught separately so they cannot replace an earlier
                     // logged error or escape run().
                     try {
                        if (cursor != null) {
                           cursor.close();
                        }
                        if (client != null) {
                           client.close();
                        }
                     } catch (Exception e) {
                        LogUtil.error("Utility", "close", e);
                     }
                  }
                  if (clientState) {
                     // the client is overdue: drop all cached state
                     PreferenceCache cache = ((ClientManager) bridge.e()).cache;
                     cache.stringValues.clear();
                     cache.intValues.clear();
                     cache.longValues.clear();
                     cache.booleanValues.clear();
                     cache.reset();
                     if (cache.preferences != null) {
                        SharedPreferences.Editor editor = cache.preferences.edit();
                        editor.clear();
                        PreferenceCache.commit(editor);
                     }
                     ClientManager.pendingClients.clear();
                     ((O0_2) this.target).c = "";
                  }
               }
            }
            return;
         }
         case 1: {
            // Looks up the pending request by the key held in data. When one is found it is
            // finished with code 1003; otherwise nothing happens.
            PendingRequest request = ((ShareCore) this.target).takeRequest((String) this.data);
            if (request != null) {
               request.finish(1003);
            }
            return;
         }
         case 2: {
            CallbackTask task = (CallbackTask) this.target;
            MessageCallback callback = task.callback;
            // A null callback and an OpenClientReceiver are both excluded from delivery; the
            // receiver case gets a warning, the null case an info log.
            if (callback != null && !(callback instanceof OpenClientReceiver)) {
               callback.onThirdNotificationMessageClicked(task.context, MessageConverter.convert((PassThroughMessage) this.data));
            } else if (callback instanceof OpenClientReceiver) {
               LogUtil.warn("OnNotificationClickSendThirdAppReceiveTask",
                     "OpenClientPushMessageReceiver does not support third notification click callback");
            } else {
               LogUtil.info("OnNotificationClickSendThirdAppReceiveTask", " mPushMessageCallback is empty ");
            }
            return;
         }
         case 3: {
            CallbackTask task = (CallbackTask) this.target;
            MessageCallback callback = task.callback;
            Context context = task.context;
            BaseCommand command = (PublishCommand) this.data;
            // Unlike case 2, the callback is not null-checked here or in cases 4, 6, 7 and 8, so
            // these cases require a non-null callback.
            callback.onPublish(context, command.resultCode, command.requestId);
            return;
         }
         case 4: {
            CallbackTask task = (CallbackTask) this.target;
            MessageCallback callback = task.callback;
            Context context = task.context;
            UnbindCommand command = (UnbindCommand) this.data;
            callback.onUnBind(context, command.code, command.clientToken);
            return;
         }
         case 5: {
            Context context = (Context) this.data;
            // Starts the app's launcher activity. FLAG_ACTIVITY_NEW_TASK is needed because the
            // context is not guaranteed to be an Activity. The entries of the target map are
            // copied into the intent as extras.
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launchIntent != null) {
               launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               app.push.CommandTask.putMapExtras(launchIntent, (Map) this.target);
               context.startActivity(launchIntent);
            } else {
               LogUtil.info("NotifyOpenClientTask", "LaunchIntent is null");
            }
            return;
         }
         case 6: {
            CallbackTask task = (CallbackTask) this.target;
            task.callback.onNotificationMessageClicked(task.context, (NotifyMessage) this.data);
            return;
         }
         case 7: {
            CallbackTask task = (CallbackTask) this.target;
            MessageCallback callback = task.callback;
            Context context = task.context;
            ListTagsCommand command = (ListTagsCommand) this.data;
            callback.onListTags(context, command.resultCode, command.tags, command.requestId);
            return;
         }
         case 8: {
            CallbackTask task = (CallbackTask) this.target;
            MessageCallback callback = task.callback;
            Context context = task.context;
            LogCommand command = (LogCommand) this.data;
            callback.onLog(context, command.content, command.level, command.forceOutput);
            return;
         }
         case 9: {
            Handler handler = (MainHandler) this.data;
            try {
               // Polls the authorisation state once per second. A result of 0 keeps polling until
               // the shared retry counter reaches 90; a result of 1 or 2 without a forbidden flag
               // stops polling and runs the UI step; any other result stops polling.
               int auth = MobSDK.isAuth();
               if (auth != 0) {
                  if (auth != 1 && auth != 2) {
                     handler.removeCallbacks(this);
                  } else if (!MobSDK.isForb()) {
                     handler.removeCallbacks(this);
                     Reference activityRef = ((LinkState) ((BackgroundTask) this.target).firstArg).activityRef;
                     if (activityRef != null) {
                        ((Activity) activityRef.get()).runOnUiThread(new UiRunnable(1, this));
                     } else {
                        // Without an activity reference, the UI work is requested by sending
                        // message 1 to the same handler instead.
                        Message message = Message.obtain();
                        message.what = 1;
                        handler.sendMessage(message);
                     }
                  }
               } else if (++LinkState.retryCount == 90) {
                  handler.removeCallbacks(this);
               } else {
                  // privacy agreement not accepted yet: check again in a second
                  Log.e("Moblink", "Privacy Agreement is not agree, Please agree to the privacy agreement first ");
                  handler.postDelayed(this, 1000L);
               }
            } catch (Throwable t) {
               Object[] args = {t};
               LinkLog.getInstance().w("[MOBLINK]%s", args);
            }
            return;
         }
         case 10: {
            Context context = (Context) this.data;
            try {
               HashMap map = new HashMap<>();
               // A copy of the share parameters is taken, so removing recognised keys below leaves
               // the config's own map intact.
               map.putAll(((ShareConfig) this.target).params);
               if (!(context instanceof MobApplication)) {
                  MobSDK.init(context.getApplicationContext());
               }
               ShareStats.report(null, 1);
               int themeId = 0;
               try {
                  // If parsing throws, including for a missing "theme" key, themeId stays 0.
                  themeId = ResHelper.parseInt(String.valueOf(map.remove("theme")));
               } catch (Throwable ignored) {
               }
               ShareTheme[] themes = ShareTheme.values();
               int length = themes.length;
               int index = 0;
               ShareTheme theme;
               // Linear search over the theme values for a matching id; when none matches, CLASSIC
               // is used.
               while (true) {
                  if (index >= length) {
                     theme = ShareTheme.CLASSIC;
                     break;
                  }
                  theme = themes[index];
                  if (theme.id == themeId) {
                     break;
                  }
                  index++;
               }
               ThemeImpl impl = theme.impl;
               // The same map object is assigned before the recognised keys are removed, so
               // shareParams ends up holding only the keys not consumed below.
               impl.shareParams = map;
               // dialogMode and silent default to false when absent. A present key must hold a
               // Boolean or the cast throws and the dialog is not shown.
               impl.dialogMode = map.containsKey("dialogMode") ? ((Boolean) map.remove("dialogMode")).booleanValue()
                     : false;
               impl.silent = map.containsKey("silent") ? ((Boolean) map.remove("silent")).booleanValue() : false;
               impl.customers = (ArrayList) map.remove("customers");
               impl.hiddenPlatforms = (HashMap) map.remove("hiddenPlatforms");
               ShareCallback callback = (ShareCallback) map.remove("callback");
               // Without a caller-supplied callback the theme implementation itself receives the
               // share results.
               impl.callback = callback == null ? impl : callback;
               impl.customizeCallback = (CustomizeCallback) map.remove("customizeCallback");
               // disableSSO is only ever set to true here, never cleared, so a previous true value
               // on the shared implementation persists.
               if (map.containsKey("disableSSO") && (Boolean) map.remove("disableSSO")) {
                  impl.disableSSO = true;
               }
               impl.show(context.getApplicationContext());
               return;
            } catch (Throwable t) {
               // Logging failures are swallowed so that run() never throws from this branch.
               try {
                  MobLog.getInstance().d(t);
               } catch (Throwable ignored) {
               }
            }
            return;
         }
         case 11: {
            LoadTask task = (LoadTask) this.target;
            Object result = this.data;
            // A cancelled load is reported through the cancel path instead of the completion path.
            // Either way the status is set to 3 afterwards.
            if (task.cancelled.get()) {
               task.loader.dispatchOnCancelled(task, result);
            } else {
               task.loader.dispatchOnLoadComplete(task, result);
            }
            task.status = 3;
            return;
         }
         case 12: {
            boolean enabled = ((ShareSession) this.target).options.enabled;
            ShareResult result = (ShareResult) this.data;
            ResultCallback callback = new ResultCallback(this, enabled);
            // A missing result reports FALSE and any result reports TRUE. The callback also
            // carries the session's enabled option.
            if (result == null) {
               callback.onCallback(Boolean.FALSE);
            } else {
               callback.onCallback(Boolean.TRUE);
            }
            return;
         }
         case 13: {
            Context context = (Context) this.data;
            String packageName = context.getPackageName();
            boolean agreed = ((PushConfig) this.target).primaryEnabled;
            String[] projection = ProviderUtils.projection;
            try {
               // The query arguments are the package name and "1" or "0" taken from
               // primaryEnabled; the cursor is closed in finally even when parsing throws.
               cursor = ProviderUtils.query(ProviderUris.privacyUri, new String[]{packageName, agreed ? "1" : "0"}, context);
               if (cursor == null) {
                  LogUtil.info("Utility", "cursor is null");
               } else if (cursor.moveToFirst()) {
                  Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("agreePrivacyStatement")));
               }
            } catch (Exception e) {
               LogUtil.error("Utility", "syncAgreePrivacyStatement", e);
            } finally {
               if (cursor != null) {
                  try {
                     cursor.close();
                  } catch (Exception e) {
                     LogUtil.error("Utility", "close", e);
                  }
               }
            }
            return;
         }
         case 14: {
            DragHelper dragHelper = DragHelper.of((SwipeDismissBehavior) this.target);
            // While the drag helper keeps settling, the task re-posts itself for the next
            // animation frame. It stops once settling finishes or no helper is attached.
            if (dragHelper != null && dragHelper.continueSettling()) {
               View view = (View) this.data;
               WeakHashMap animatorMap = ViewCompatHelper.animatorMap;
               view.postOnAnimation(this);
            }
            return;
         }
         case 15: {
            PushDataMessage message = (PushDataMessage) this.data;
            if (message.messageKind == 1) {
               // revoke message: cancel the notification and record it
               Context context = (Context) this.target;
               PushLog.info("Receive revokeMessage  extra : " + message.extra + "notifyId :" + message.notifyId + "messageId : "
                     + message.messageId);
               ((NotificationManager) context.getSystemService("notification")).cancel(message.notifyId);
               // Groups the message under its taskId and turns each grouped message into a
               // MessageStat carrying its event type, source, id, task key, extra and property. A
               // key whose list is missing gets a package-only stat instead.
               HashMap map = new HashMap<>();
               ArrayList list = new ArrayList<>();
               list.add(message);
               map.put(message.taskId, list);
               String packageName = context.getPackageName();
               ArrayList stats = new ArrayList<>();
               for (String key : (Set<String>) map.keySet()) {
                  List messages = (List) map.get(key);
                  if (messages != null) {
                     for (PushDataMessage item : (List<PushDataMessage>) messages) {
                        int eventType = item.eventType;
                        String source = item.source;
                        String messageId = item.messageId;
                        String extra = item.extra;
                        String property = item.property;
                        stats.add(new MessageStat(eventType, packageName, source, messageId, key, null, extra, property));
                     }
                     continue;
                  }
                  stats.add(new MessageStat(packageName, key));
               }
               MessageConverter.insertMessages(context, stats);
            } else {
               PushLog.info("DataMessage received! id = " + message.id);
            }
            return;
         }
         case 16: {
            e1_2 bridge = PushCore.bridge;
            ServiceCore core = (ServiceCore) this.target;
            // The context is taken from the first slot of the ServiceCore target and the command
            // from data.
            bridge.a((Context) core.first);
            SharedState command = (SharedState) this.data;
            LogUtil.warn("CommandWorker", " handleMessage type: ".concat(String.valueOf(command.getType())));
            ShareCore.getInstance().init((Context) core.first);
            PairHolder pair = (PairHolder) bridge.c;
            Dispatcher dispatcher = (Dispatcher) pair.first;
            Store store = (Store) pair.second;
            TypedHolder holder = (TypedHolder) bridge.b;
            // The chain object holds the dispatcher, store and typed holder shared by every node,
            // and its fourth slot is set to the head node.
            ServiceCore chain = new ServiceCore();
            chain.first = dispatcher;
            chain.second = store;
            chain.third = holder;
            IpcNode ipcNode = new IpcNode("IPCNode", command, chain);
            ipcNode.elapsed = 0L;
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // The elapsed time is measured with elapsedRealtime, so the sender must stamp
            // ipc_start_time with the same clock. Example: start 1,000 and now 1,250 gives 250; a
            // missing, zero or future stamp leaves 0.
            long startTime = ((Intent) command.first).getLongExtra("ipc_start_time", 0L);
            if (startTime > 0L && elapsedRealtime > startTime) {
               ipcNode.elapsed = elapsedRealtime - startTime;
            }
            Object lock = CheckNode.lock;
            Node checkNode = new CheckNode("CheckNode", command, chain);
            Node initNode = new DispatchNode("InitNode", command, chain, 1);
            DispatchNode dispatchNode = new DispatchNode("ClientDispatchNode", command, chain, 0);
            // IPC -> check -> init -> client dispatch
            ipcNode.next = checkNode;
            checkNode.next = initNode;
            initNode.next = dispatchNode;
            chain.fourth = ipcNode;
            // Execution starts at the IPC node, and each node's next link decides what follows.
            ipcNode.execute();
            return;
         }
         case 17: {
            NotifyRequest request = (NotifyRequest) this.target;
            // Nothing is shown without a built notification. Otherwise the notify key is cached
            // before showing, so the cache already holds it while the notification is built.
            if (request.notification != null) {
               PreferenceCache.getInstance().putString("com.vivo.push.notify_key", request.notifyKey);
               NotificationBuilder.show(request.context, (List) this.data, request.notification, request.notifyKey, request.title,
                     request.content, request.options);
            }
            return;
         }
         case 18: {
            // data must be a WeakReference to the map. If the map was collected, the sink gets
            // neither a success nor any other call from this task.
            Map map = (Map) ((WeakReference) this.data).get();
            if (map == null) {
               Log.d("ImageStreamReader", "Image buffer was dropped by garbage collector.");
            } else {
               ((ResultSink) this.target).success(map);
            }
            return;
         }
         case 19: {
            PushManagerImpl manager = PushRegistry.instance;
            DataMessageCallbackService service = (DataMessageCallbackService) this.target;
            // The manager is initialised before the null checks, and each failed check logs one
            // specific error and ends the task.
            manager.init(service.getApplicationContext());
            Context context = service.getApplicationContext();
            Intent intent = (Intent) this.data;
            String error;
            if (context == null) {
               error = "context is null , please check param of parseIntent()";
            } else if (intent == null) {
               error = "intent is null , please check param of parseIntent()";
            } else {
               if (manager.isSupported(context)) {
                  ArrayList parsers = manager.parsers;
                  // Every non-null parser is given the same intent type and context. Each non-null
                  // result is collected, so one intent can yield several messages.
                  int type = MessageTypes.getType(intent);
                  ArrayList messages = new ArrayList<>();
                  for (MessageParser parser : (ArrayList<MessageParser>) parsers) {
                     if (parser != null) {
                        BaseMessage message = parser.parse(type, context, intent);
                        if (message != null) {
                           messages.add(message);
                        }
                     }
                  }
                  if (messages.isEmpty()) {
                     PushLog.info("Empty message after parsing intent.");
                     return;
                  }
                  for (BaseMessage message : (ArrayList<BaseMessage>) messages) {
                     if (message != null) {
                        for (MessageProcessor processor : (ArrayList<MessageProcessor>) PushRegistry.instance.processors) {
                           if (processor != null) {
                              // continue here resumes the processor loop. Processors of kind 0
                              // only handle type 4105 results, on the shared executor; processors
                              // of any other kind only handle type 4103 data messages, posting a
                              // type-15 task to the main handler.
                              switch (processor.kind) {
                                 case 0:
                                    if (message.getType() == 4105) {
                                       CommandResult result = (CommandResult) message;
                                       PushLog.info("mcssdk-CallBackResultProcessor:" + result.toString());
                                       UiRunnable runnable = new UiRunnable(processor, result);
                                       TaskExecutors.executor.execute(runnable);
                                    }
                                    continue;
                                 default:
                                    if (message.getType() == 4103) {
                                       PushDataMessage dataMessage = (PushDataMessage) message;
                                       PushTask task = new PushTask(processor, dataMessage, context, service);
                                       TaskExecutors.mainHandler.post(task);
                                    }
                                    continue;
                              }
                           }
                        }
                     }
                  }
                  return;
               }
               error = "push is null ,please check system has push";
            }
            PushLog.error(error);
            return;
         }
         case 20: {
            Object lock = ((EnhanceDataService) this.target).mProcessingLock;
            // The service's processing lock is held for the whole parse-and-handle step, so this
            // intent is not processed concurrently with other code holding the same lock.
            synchronized (lock) {
               if (EnhanceDataService._access$100((EnhanceDataService) this.target, (Intent) this.data)) {
                  int type = MessageTypes.getType((Intent) this.data);
                  // Type 4117 is parsed as an enhanced message and type 4120 as a callkit message;
                  // any other type is only logged.
                  if (type == 4117) {
                     EnhancedMessage message = EnhanceDataService._access$200((EnhanceDataService) this.target, (Intent) this.data);
                     if (message != null) {
                        EnhanceDataService._access$300((EnhanceDataService) this.target, message);
                     } else {
                        PushLog.warn(EnhanceDataService.TAG, "Failed to parse EnhanceDataMessage from intent");
                     }
                  } else if (type != 4120) {
                     PushLog.warn(EnhanceDataService.TAG, "Unknown message type: " + type);
                  } else {
                     CallkitMessage message = EnhanceDataService._access$500((EnhanceDataService) this.target, (Intent) this.data, type);
                     if (message != null) {
                        EnhanceDataService._access$600((EnhanceDataService) this.target, message);
                     } else {
                        PushLog.warn(EnhanceDataService.TAG, "Failed to parse CallkitDataMessage from intent");
                     }
                  }
               }
            }
            return;
         }
         case 21: {
            StatJobScheduler scheduler = (StatJobScheduler) this.target;
            StatEvent event = (CountEvent) this.data;
            EventCache cache = scheduler.eventCache;
            if (cache != null) {
               if (cache.entries != null) {
                  // Count events are appended to a list keyed by their event id, and a new list is
                  // created for the first event with that id.
                  String key = String.valueOf(event.eventId);
                  ArrayList list = (ArrayList) cache.entries.get(key);
                  if (list == null) {
                     list = new ArrayList<>();
                  }
                  list.add(event);
                  cache.entries.put(key, list);
               }
               // flush once 10 events are pending, otherwise schedule a later flush
               if (scheduler.eventCount() >= 10) {
                  scheduler.flushEvents();
                  TaskScheduler.getInstance(scheduler.context).cancel("100888");
               } else {
                  WakeJob job = new WakeJob(0, scheduler);
                  int delay = StatJobScheduler.delay;
                  TaskScheduler.getInstance(scheduler.context).schedule(job, delay);
               }
            }
            return;
         }
         case 22: {
            StatJobScheduler scheduler = (StatJobScheduler) this.target;
            PerfEvent event = (PerfEvent) this.data;
            PerfCache cache = scheduler.perfCache;
            if (cache != null) {
               if (cache.entries != null) {
                  // Perf events are bucketed by "code#subCode" and then by their stat key within
                  // that bucket.
                  String key = String.valueOf(event.code) + "#" + event.subCode;
                  String statKey = StatKeys.keyOf(event);
                  HashMap map = (HashMap) cache.entries.get(key);
                  if (map == null) {
                     map = new HashMap<>();
                  }
                  PerfEvent previous = (PerfEvent) map.get(statKey);
                  // The incoming event absorbs the earlier one before replacing it. Example:
                  // stored count 2 and duration 40, plus an event with count 1 and duration 15, is
                  // stored as count 3 and duration 55.
                  if (previous != null) {
                     event.count += previous.count;
                     event.duration += previous.duration;
                  }
                  map.put(statKey, event);
                  cache.entries.put(key, map);
               }
               // Same threshold rule as case 21, but using the perf count, flushPerf, job "100889"
               // and a WakeJob of type 1.
               if (scheduler.perfCount() >= 10) {
                  scheduler.flushPerf();
                  TaskScheduler.getInstance(scheduler.context).cancel("100889");
               } else {
                  WakeJob job = new WakeJob(1, scheduler);
                  int delay = StatJobScheduler.delay;
                  TaskScheduler.getInstance(scheduler.context).schedule(job, delay);
               }
            }
            return;
         }
         case 23: {
            TaskSource source = (TaskSource) this.data;
            try {
               // Completes the task source with the callable's value or its Exception. Errors are
               // not caught and propagate out of run().
               source.setResult(((LoadCallable) this.target).call());
            } catch (Exception e) {
               source.setException(e);
            }
            return;
         }
         case 24: {
            OperationCallback listener = (OperationCallback) this.data;
            if (listener != null) {
               // A null listener makes this a no-op; otherwise target is passed as the success
               // value.
               listener.onSuccess(this.target);
            }
            return;
         }
         case 25:
            // Delivering under the acceptor's lock serialises this callback with any other code
            // holding that lock.
            synchronized (((ExecutorResultAcceptor) this.target).lock) {
               ((ExecutorResultAcceptor) this.target).callback.deliver((Task) this.data);
            }
            return;
         case 26: {
            androidx.recyclerview.widget.e_2 diffTask = (androidx.recyclerview.widget.e_2) this.target;
            androidx.recyclerview.widget.h differ = (androidx.recyclerview.widget.h) diffTask.e;
            // only apply the result of the latest scheduled diff
            if (differ.g == diffTask.b) {
               // The previous list is read before both list fields are replaced, so the final call
               // receives the list that was current before this diff. The outcome is applied in
               // between.
               List newList = (List) diffTask.d;
               DiffOutcome outcome = (DiffOutcome) this.data;
               List previousList = differ.f;
               differ.e = newList;
               differ.f = Collections.unmodifiableList(newList);
               outcome.applyTo(differ.a);
               differ.a(previousList);
            }
            return;
         }
         case 27:
            // data holds the app id and target the app token; see registerAndSync for the flow.
            this.registerAndSync();
            return;
         case 28: {
            SharedState state = (SharedState) this.target;
            ((ArrayList) state.second).add((ReportData) this.data);
            // Only the first report starts the 1-second fixed-rate flush. While the third slot
            // holds that future, later reports only append to the buffer.
            if ((ScheduledFuture) state.third == null) {
               state.third = ((ScheduledThreadPoolExecutor) state.first)
                     .scheduleAtFixedRate((FlushTask) state.fourth, 1000L, 1000L, TimeUnit.MILLISECONDS);
            }
            return;
         }
         default:
            ((ResultSlot) this.data).value = this.target;
            return;
      }
   }

   /**
    * Always builds a type-15 task; only the message (as data) and the context (as target) are kept
    * for run().
    */
   public PushTask(MessageProcessor processor, PushDataMessage message, Context context, CallbackService service) {
      this.taskType = 15;
      this.data = message;
      this.target = context;
   }

   /**
    * Argument order differs from the first constructor: payload first, then target, then type.
    */
   public PushTask(Object data, Object target, int taskType, boolean flag) {
      this.taskType = taskType;
      this.data = data;
      this.target = target;
   }

   /**
    * Builds the type-5 launch task: the context becomes data and the extras map becomes target.
    */
   public PushTask(CallbackTask task, Context context, Map extras) {
      this.taskType = 5;
      this.data = context;
      this.target = extras;
   }

   /**
    * Type 18 with data unset: data must be assigned a WeakReference to the result map before the
    * task runs.
    */
   public PushTask(ResultSink sink) {
      this.taskType = 18;
      this.target = sink;
   }

   /**
    * Type 14: the task re-posts itself on the view's animation timeline for as long as the
    * behavior's drag helper keeps settling.
    */
   public PushTask(SwipeDismissBehavior behavior, View view, boolean flag) {
      this.taskType = 14;
      this.target = behavior;
      this.data = view;
   }
}
