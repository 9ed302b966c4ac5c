/*
 * Runs push-command handling chosen by the integer type given at construction. execute switches on
 * that type, casts the command to the matching command class, and either handles it inline or
 * hands follow-up work (PushTask, SetTagAliasTask, TagAliasTask, BackgroundTask,
 * NotificationArrivedTask) to TaskManager or its handler. Several branches first check a signature
 * over the message content with the context's public key through BaseTask.verify, then set
 * errorCode or send a ReportCommand through ClientManager. Tag and alias results share a prefix
 * convention and are kept in the PushCache reached through PushHolder.provider; the alias is also
 * held on ClientManager.
 */
package app.push;

import app.push.task.ClientManager;
import app.push.task.Command;
import app.push.task.PushTask;
import app.push.task.TaskManager;

import app.push.command.BindCommand;
import app.push.command.DispatcherCommand;
import app.push.command.MessageCommand;
import app.push.command.MessageIdCommand;
import app.push.command.NotificationArrivedCommand;
import app.push.command.NotifyArrivedCommand;
import app.push.command.NotifyCommand;
import app.push.command.NotifyOpenCommand;
import app.push.command.ReportCommand;
import app.push.command.ReceiveCommand;
import app.push.command.GuideDialogCommand;
import app.push.command.ThirdAppClickCommand;
import app.push.command.TagsCommand;
import app.push.command.UndoMsgCommand;

import app.push.model.ClickInfo;
import app.push.model.MessageItem;
import app.push.model.NotifyItem;

import app.push.util.ContextProvider;
import app.push.util.LogUtil;
import app.push.util.NotificationHelper;
import app.push.util.PrefsHelper;
import app.push.util.SecurityUtil;
import app.push.util.StatReporter;

import app.push.callback.CallMessage;
import app.push.callback.CallMessageCallback;
import app.push.callback.PushCallback;

import app.push.receiver.PushSender;

import app.push.holder.PushHolder;

import app.push.cache.PushCache;

import app.push.notify.NotifyUtil;

import androidx.appcompat.widget.e1_2;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import java.security.PublicKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the context, callback and errorCode inherited from BaseTask; the signature and message
 * branches report their outcome by setting errorCode, while most other branches leave it
 * untouched.
 */
public final class CommandTask extends BaseTask {

    /** Selects which command handler this task runs in {@link #execute(Command)}. */
    public final int type;

    /**
     * The type-1 branch builds nested tasks through this constructor and then passes the same
     * command again to execute.
     */
    public CommandTask(Command command, int type) {
        super(command);
        this.type = type;
    }

    /**
     * Each case casts command to one expected class without checking it, so a type paired with the
     * wrong command class throws ClassCastException; only case 0 and the default branch reject a
     * null command before the cast.
     */
    @Override
    public final void execute(Command command) {
        switch (this.type) {
            case 0:
                // A null command is logged and dropped before the cast, leaving errorCode as it
                // was.
                if (command == null) {
                    LogUtil.warn("OnNotificationClickSendThirdAppReceiveTask", "command is null");
                    return;
                }
                ThirdAppClickCommand thirdAppClickCommand = (ThirdAppClickCommand) command;
                ClientManager.getInstance();
                // The signed text is content when it is non-empty, otherwise the text
                // NotifyUtil.extractContent derives from the notify item, or null when there is no
                // item; the signature must match it under the context's public key.
                if (BaseTask.verify(SecurityUtil.getPublicKey(this.context), TextUtils.isEmpty(thirdAppClickCommand.content) ? thirdAppClickCommand.notifyItem == null ? null : NotifyUtil.extractContent(thirdAppClickCommand.notifyItem) : thirdAppClickCommand.content, thirdAppClickCommand.signature)) {
                    // The message id is acknowledged only after the signature check passes, so an
                    // unverified click sends nothing to ClientManager.
                    MessageIdCommand messageIdCommand = new MessageIdCommand(String.valueOf(thirdAppClickCommand.messageId));
                    ClientManager.getInstance().sendCommand(messageIdCommand);
                    ClickInfo notifyItem = thirdAppClickCommand.notifyItem;
                    if (notifyItem != null) {
                        LogUtil.info("OnNotificationClickSendThirdAppReceiveTask", "targetType is " + notifyItem.targetType + " ; target is " + notifyItem.target);
                        // The click is handed to a PushTask built with 2 and posted on
                        // TaskManager's handler; when that handler is null the task is dropped,
                        // but execute still returns normally.
                        PushTask pushTask = new PushTask(2, this, notifyItem);
                        Handler handler = TaskManager.handler;
                        if (handler != null) {
                            handler.post(pushTask);
                        }
                        return;
                    }
                    // A verified command with no notify item is logged, shown as a toast and
                    // reported with code 1027 against its message id.
                    LogUtil.warn("OnNotificationClickSendThirdAppReceiveTask", "notify is null");
                    LogUtil.toast("通知内容为空，" + thirdAppClickCommand.messageId);
                    StatReporter.report(thirdAppClickCommand.messageId, 1027L);
                    return;
                }
                // A signature mismatch is signalled only through errorCode 1021; unlike the
                // default branch, no ReportCommand is sent.
                this.errorCode = 1021;
                return;
            case 1:
                Context context = this.context;
                // The handler depends on whether the app declares a receiver for this action: with
                // one, type 8 opens by skip type; without, type 7 launches from the command's own
                // intent fields.
                if (PushSender.hasReceiver(context, context.getPackageName(), "com.vivo.pushclient.action.RECEIVE")) {
                    // execute is called directly, so the nested handler runs synchronously on the
                    // current thread with this task's callback, and its errorCode is never copied
                    // back here.
                    CommandTask openClientTask = new CommandTask(command, 8);
                    openClientTask.callback = this.callback;
                    openClientTask.execute(command);
                    return;
                }
                CommandTask innerClientTask = new CommandTask(command, 7);
                innerClientTask.callback = this.callback;
                innerClientTask.execute(command);
                return;
            case 2:
                GuideDialogCommand guideDialogCommand = (GuideDialogCommand) command;
                PushCallback pushCallback = this.callback;
                // With no callback, the guide-dialog result is dropped without logging.
                if (pushCallback != null) {
                    pushCallback.onNotifyGuideDialogResult(guideDialogCommand.result);
                    return;
                }
                return;
            case 3:
                // The receive command is only forwarded, as a PushTask built with 3 through
                // TaskManager.post; no checks happen here.
                TaskManager.post(new PushTask(3, this, (ReceiveCommand) command));
                return;
            case 4:
                TagsCommand tagsCommand = (TagsCommand) command;
                List<String> successItems = tagsCommand.successTags;
                List<String> failItems = tagsCommand.failTags;
                ArrayList succeededTags = new ArrayList();
                ArrayList succeededAliases = new ArrayList();
                ArrayList failedTags = new ArrayList();
                ArrayList failedAliases = new ArrayList();
                int resultCode = tagsCommand.errorCode;
                LogUtil.debug("OnSetTagsTask", "doTask,删除成功的标签 = " + successItems + " 删除失败的= " + failItems + " 错误码= " + resultCode);
                String requestId = tagsCommand.requestId;
                // Each result list is split by prefix: entries starting with "ali/" become
                // aliases, entries starting with "tag/" become tags, anything else is ignored.
                // String.replace strips every occurrence of the prefix, not just the leading one,
                // so "tag/a/tag/b" becomes "a/b".
                if (successItems != null) {
                    for (String item : successItems) {
                        if (item.startsWith("ali/")) {
                            succeededAliases.add(item.replace("ali/", ""));
                        } else if (item.startsWith("tag/")) {
                            succeededTags.add(item.replace("tag/", ""));
                        }
                    }
                }
                if (failItems != null) {
                    for (String item : failItems) {
                        if (item.startsWith("ali/")) {
                            failedAliases.add(item.replace("ali/", ""));
                        } else if (item.startsWith("tag/")) {
                            failedTags.add(item.replace("tag/", ""));
                        }
                    }
                }
                e1_2 providerRef = PushHolder.provider;
                // Tag results are processed only when at least one tag succeeded or failed, so a
                // response holding only aliases skips this block.
                if (succeededTags.size() > 0 || failedTags.size() > 0) {
                    LogUtil.debug("OnSetTagsTask", "doTask1,订阅成功的标签 = " + succeededTags + " 订阅失败的标签= " + failedTags + " 错误码= " + resultCode);
                    if (succeededTags.size() > 0) {
                        ClientManager.getInstance();
                        try {
                            if (succeededTags.size() > 0) {
                                // Stored tags are a JSON object keyed by tag name with the subscribe time as value
                                String tags = ((PushCache) providerRef.e()).store.getString("APP_TAGS", null);
                                JSONObject jsonObject;
                                // A missing or empty stored value starts a fresh object; a
                                // malformed stored value makes the JSONObject constructor throw
                                // into the catch below, which clears all cached tags.
                                if (TextUtils.isEmpty(tags)) {
                                    jsonObject = new JSONObject();
                                } else {
                                    jsonObject = new JSONObject(tags);
                                }
                                for (String tag : (ArrayList<String>) succeededTags) {
                                    // Each succeeded tag is set to the current time in
                                    // milliseconds, so subscribing an already cached tag
                                    // overwrites its timestamp rather than adding a second entry.
                                    jsonObject.put(tag, System.currentTimeMillis());
                                }
                                String json = jsonObject.toString();
                                if (TextUtils.isEmpty(json)) {
                                    ((PushCache) providerRef.e()).clearTags();
                                } else {
                                    ((PushCache) providerRef.e()).store.putString("APP_TAGS", json);
                                }
                            }
                        } catch (JSONException e) {
                            // On any JSON failure the stack trace is printed and the whole tag
                            // cache is cleared rather than left half updated.
                            e.printStackTrace();
                            ((PushCache) providerRef.e()).clearTags();
                        }
                    }
                    // The result code is recorded against the request id before SetTagAliasTask is
                    // posted with 0 for tags; both lists are passed even when one is empty.
                    ClientManager.getInstance().updateTagResult(tagsCommand.requestId, resultCode);
                    TaskManager.post(new SetTagAliasTask(this, resultCode, succeededTags, failedTags, requestId, 0));
                }
                // Aliases are handled separately from tags, so a mixed response records the
                // request result and posts a task twice, once per kind.
                if (succeededAliases.size() > 0 || failedAliases.size() > 0) {
                    LogUtil.debug("OnSetTagsTask", "doTask1,订阅成功的别名 = " + succeededTags + " 订阅失败的别名= " + failedTags + " 错误码= " + resultCode);
                    if (succeededAliases.size() > 0) {
                        // Only the first succeeded alias is kept: successes ["ali/x", "ali/y"]
                        // leave "x" in ClientManager and in APP_ALIAS.
                        String firstAlias = (String) succeededAliases.get(0);
                        ClientManager.getInstance().alias = firstAlias;
                        ((PushCache) providerRef.e()).store.putString("APP_ALIAS", firstAlias);
                    }
                    ClientManager.getInstance().updateTagResult(tagsCommand.requestId, resultCode);
                    // The last argument 1 marks this SetTagAliasTask as the alias result.
                    TaskManager.post(new SetTagAliasTask(this, resultCode, succeededAliases, failedAliases, requestId, 1));
                    return;
                }
                return;
            case 5:
                BindCommand bindCommand = (BindCommand) command;
                LogUtil.debug("OnUnBindTask", "doTask,解订阅APP结果 = " + bindCommand.code + " clientToken= " + bindCommand.clientToken);
                // For the unbind result, ClientManager records the code and app id before a
                // PushTask built with 4 carries the command onward.
                ClientManager.getInstance().setBindState(bindCommand.code, bindCommand.appId);
                TaskManager.post(new PushTask(4, this, bindCommand));
                return;
            case 6:
                UndoMsgCommand undoMsgCommand = (UndoMsgCommand) command;
                ClientManager.getInstance();
                Context context2 = this.context;
                PublicKey publicKey = SecurityUtil.getPublicKey(context2);
                long notifyId = undoMsgCommand.notifyId;
                // The signed text is only the notify id as decimal text; an id of -1 is verified
                // against null content.
                if (!BaseTask.verify(publicKey, notifyId != -1 ? String.valueOf(notifyId) : null, undoMsgCommand.signature)) {
                    LogUtil.info("OnUndoMsgTask", " vertify msg is error ");
                    // A failed check cancels nothing and sends a 1021 report carrying the message
                    // id and, only when non-empty, the app id.
                    ReportCommand reportCommand = new ReportCommand(1021L);
                    HashMap reportParams = new HashMap();
                    reportParams.put("messageID", String.valueOf(undoMsgCommand.messageId));
                    String appId = ((PushCache) PushHolder.provider.e()).getAppId();
                    if (!TextUtils.isEmpty(appId)) {
                        reportParams.put("remoteAppId", appId);
                    }
                    reportCommand.params = reportParams;
                    ClientManager.getInstance().sendCommand(reportCommand);
                    return;
                }
                long undoNotifyId = undoMsgCommand.notifyId;
                ClientManager.getInstance().getClass();
                // The last shown notification id is read with -1 as the default, so an undo for -1
                // would match when no id was ever stored.
                long lastNotifyId = PrefsHelper.getInstance().getLong("com.vivo.push.notify_key", -1L);
                boolean cancelled = false;
                // Only an exact match with the stored id cancels anything; any other id logs the
                // mismatch and leaves the notification showing.
                if (lastNotifyId == undoNotifyId) {
                    LogUtil.info("NotifyManager", "undo showed message " + undoNotifyId);
                    LogUtil.log("回收已展示的通知： " + undoNotifyId);
                    NotificationHelper.init(context2);
                    NotificationManager notificationManager = NotificationHelper.manager;
                    if (notificationManager != null) {
                        // Types 6, 7 and 8 all cancel this same fixed id. `cancelled` means the manager
                        // was available, not that a notification was actually showing.
                        notificationManager.cancel(20000000);
                        cancelled = true;
                    }
                } else {
                    LogUtil.info("NotifyManager", "current showing message id " + lastNotifyId + " not match " + undoNotifyId);
                    LogUtil.log("与已展示的通知" + lastNotifyId + "与待回收的通知" + undoNotifyId + "不匹配");
                }
                LogUtil.info("OnUndoMsgTask", "undo message " + undoMsgCommand.notifyId + ", " + cancelled);
                // Success is reported as 1031 keyed by notifyId, not messageId; failure only logs
                // and shows a toast.
                if (cancelled) {
                    LogUtil.event("回收client通知成功, 上报埋点 1031, messageId = " + undoMsgCommand.notifyId);
                    StatReporter.report(undoMsgCommand.notifyId, 1031L);
                    return;
                }
                LogUtil.info("OnUndoMsgTask", "undo message fail，messageId = " + undoMsgCommand.notifyId);
                LogUtil.toast("回收client通知失败，messageId = " + undoMsgCommand.notifyId);
                return;
            case 7:
                NotifyArrivedCommand notifyArrivedCommand = (NotifyArrivedCommand) command;
                // The cast accepts null, so a null command reaches this check and is logged and
                // dropped.
                if (notifyArrivedCommand == null) {
                    LogUtil.info("NotifyInnerClientTask", "current onNotifyArrivedCommand is null");
                    return;
                }
                NotifyItem innerNotifyItem = notifyArrivedCommand.notifyItem;
                if (innerNotifyItem == null) {
                    LogUtil.info("NotifyInnerClientTask", "current notification item is null");
                    return;
                }
                // The click info is parsed before the package check so it can appear in the
                // mismatch log on the else path.
                ClickInfo innerClickInfo = NotifyUtil.parseClickInfo(innerNotifyItem);
                String innerTargetPackage = notifyArrivedCommand.targetPackage;
                Context context3 = this.context;
                // Nothing beyond a log happens unless the command targets this app's own package;
                // a null target package never matches.
                boolean isOwnPackage = context3.getPackageName().equals(innerTargetPackage);
                // The shown notification is cancelled before the report and the launch, so it is
                // dismissed even if starting the activity later throws.
                if (isOwnPackage) {
                    NotificationHelper.init(context3);
                    NotificationManager notificationManager = NotificationHelper.manager;
                    if (notificationManager != null) {
                        notificationManager.cancel(20000000);
                    }
                }
                if (isOwnPackage) {
                    // The click is reported as 1030 with type "2", the message id and this package
                    // as platform; the remote app id is added only when non-empty.
                    ReportCommand reportCommand2 = new ReportCommand(1030L);
                    HashMap clickParams = new HashMap();
                    clickParams.put("type", "2");
                    clickParams.put("messageID", String.valueOf(notifyArrivedCommand.messageId));
                    clickParams.put("platform", context3.getPackageName());
                    String appId2 = ((PushCache) PushHolder.provider.e()).getAppId();
                    if (!TextUtils.isEmpty(appId2)) {
                        clickParams.put("remoteAppId", appId2);
                    }
                    reportCommand2.params = clickParams;
                    ClientManager.getInstance().sendCommand(reportCommand2);
                    LogUtil.info("NotifyInnerClientTask", "notification is clicked by skip type[" + innerClickInfo.type + "]");
                    LogUtil.info("NotifyInnerClientTask", "notification is clicked by skip content[" + innerClickInfo.content + "]");
                    try {
                        // Any skip type other than 2 opens an activity from the command's intent
                        // action and optional component; type 2 opens a web URL instead.
                        if (innerClickInfo.type != 2) {
                            Intent intent = new Intent(notifyArrivedCommand.intentAction);
                            // The component is set only when both package and class are non-empty,
                            // so a partial pair leaves the intent implicit.
                            if (!TextUtils.isEmpty(notifyArrivedCommand.componentPackage) && !TextUtils.isEmpty(notifyArrivedCommand.componentClass)) {
                                intent.setComponent(new ComponentName(notifyArrivedCommand.componentPackage, notifyArrivedCommand.componentClass));
                            }
                            String packageName = intent.getComponent() == null ? null : intent.getComponent().getPackageName();
                            // The launch goes ahead when there is no component or its package is
                            // this app; a component in another package is logged and skipped.
                            if (TextUtils.isEmpty(packageName) || context3.getPackageName().equals(packageName)) {
                                Uri uri = notifyArrivedCommand.uri;
                                if (uri != null) {
                                    intent.setData(uri);
                                }
                                // Clearing the selector and pinning the package keep resolution
                                // inside this app; NEW_TASK is needed to start an activity from a
                                // non-activity context, and CLEAR_TOP removes activities above an
                                // existing instance of the target.
                                intent.setSelector(null);
                                intent.setPackage(context3.getPackageName());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                ActivityInfo activityInfo = intent.resolveActivityInfo(context3.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY);
                                // A non-exported activity is only logged here and the launch still
                                // proceeds, unlike the type-8 path, which returns.
                                if (activityInfo != null && !activityInfo.exported) {
                                    LogUtil.info("NotifyInnerClientTask", "activity is not exported : " + activityInfo.toString());
                                }
                                intent.putExtras(notifyArrivedCommand.getExtras());
                                context3.startActivity(intent);
                                return;
                            }
                            LogUtil.warn("NotifyInnerClientTask", "inner activity component error : local pkgName is " + context3.getPackageName() + "; but remote pkgName is " + packageName);
                            return;
                        }
                        String webUrl = innerClickInfo.content;
                        if (TextUtils.isEmpty(webUrl)) {
                            return;
                        }
                        String lowerCase = webUrl.toLowerCase();
                        if (lowerCase.startsWith("http://") || lowerCase.startsWith("https://")) {
                            Uri webUri = Uri.parse(webUrl);
                            Intent viewIntent = new Intent("android.intent.action.VIEW", webUri);
                            viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            viewIntent.putExtras(notifyArrivedCommand.getExtras());
                            context3.startActivity(viewIntent);
                            return;
                        }
                    } catch (Exception e) {
                        // Any launch failure, such as no activity matching the intent, is printed
                        // and swallowed, leaving errorCode unchanged.
                        e.printStackTrace();
                        return;
                    }
                    return;
                } else {
                    LogUtil.warn("NotifyInnerClientTask", "notify is " + innerClickInfo + " ; isMatch is " + isOwnPackage);
                    return;
                }
            case 8:
                NotifyArrivedCommand notifyArrivedCommand2 = (NotifyArrivedCommand) command;
                NotifyItem openNotifyItem = notifyArrivedCommand2.notifyItem;
                if (openNotifyItem == null) {
                    LogUtil.info("NotifyOpenClientTask", "current notification item is null");
                    return;
                }
                // The same ownership check and click report as type 7 follow, but the launch is
                // chosen by the parsed skip type rather than by the command's intent fields.
                ClickInfo openClickInfo = NotifyUtil.parseClickInfo(openNotifyItem);
                String openTargetPackage = notifyArrivedCommand2.targetPackage;
                Context context4 = this.context;
                boolean isOwnPackageOpen = context4.getPackageName().equals(openTargetPackage);
                if (isOwnPackageOpen) {
                    NotificationHelper.init(context4);
                    NotificationManager notificationManager = NotificationHelper.manager;
                    if (notificationManager != null) {
                        notificationManager.cancel(20000000);
                    }
                }
                if (isOwnPackageOpen) {
                    ReportCommand reportCommand3 = new ReportCommand(1030L);
                    HashMap openClickParams = new HashMap();
                    openClickParams.put("type", "2");
                    openClickParams.put("messageID", String.valueOf(notifyArrivedCommand2.messageId));
                    openClickParams.put("platform", context4.getPackageName());
                    String appId3 = ((PushCache) PushHolder.provider.e()).getAppId();
                    if (!TextUtils.isEmpty(appId3)) {
                        openClickParams.put("remoteAppId", appId3);
                    }
                    reportCommand3.params = openClickParams;
                    ClientManager.getInstance().sendCommand(reportCommand3);
                    LogUtil.info("NotifyOpenClientTask", "notification is clicked by skip type[" + openClickInfo.type + "]");
                    // Skip type 1 starts a PushTask thread with the extras, 2 opens an http(s)
                    // URL, 3 only posts the follow-up, 4 parses an intent URI, and any other value
                    // is logged. Each of 1 to 3 then posts a PushTask built with 6 on
                    // TaskManager's handler; type 4 does so too unless it returns early.
                    int skipType = openClickInfo.type;
                    if (skipType != 1) {
                        if (skipType != 2) {
                            if (skipType == 3) {
                                PushTask pushTask = new PushTask(6, this, openClickInfo);
                                Handler handler = TaskManager.handler;
                                if (handler != null) {
                                    handler.post(pushTask);
                                }
                                return;
                            } else if (skipType != 4) {
                                LogUtil.warn("NotifyOpenClientTask", "illegitmacy skip type error : " + openClickInfo.type);
                                return;
                            } else {
                                String intentUri = openClickInfo.content;
                                try {
                                    // URI_INTENT_SCHEME parses an "intent:" URI into a full
                                    // Intent; a parse or launch failure lands in the catch, which
                                    // logs and still posts the follow-up task.
                                    Intent parsedIntent = Intent.parseUri(intentUri, Intent.URI_INTENT_SCHEME);
                                    String intentPackage = parsedIntent.getPackage();
                                    // Both the explicit package and the component package must be
                                    // empty or equal to this app; either mismatch returns before
                                    // the follow-up task is posted.
                                    if (!TextUtils.isEmpty(intentPackage) && !context4.getPackageName().equals(intentPackage)) {
                                        LogUtil.warn("NotifyOpenClientTask", "open activity error : local pkgName is " + context4.getPackageName() + "; but remote pkgName is " + parsedIntent.getPackage());
                                        return;
                                    }
                                    String packageName2 = parsedIntent.getComponent() == null ? null : parsedIntent.getComponent().getPackageName();
                                    if (!TextUtils.isEmpty(packageName2) && !context4.getPackageName().equals(packageName2)) {
                                        LogUtil.warn("NotifyOpenClientTask", "open activity component error : local pkgName is " + context4.getPackageName() + "; but remote pkgName is " + parsedIntent.getPackage());
                                        return;
                                    }
                                    parsedIntent.setSelector(null);
                                    parsedIntent.setPackage(context4.getPackageName());
                                    parsedIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    // The extras from the click info are added after the selector
                                    // and package are fixed, so the resolution below sees the
                                    // final intent.
                                    putMapExtras(parsedIntent, openClickInfo.extras);
                                    ActivityInfo openActivityInfo = parsedIntent.resolveActivityInfo(context4.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY);
                                    // Unlike the type-7 path, a non-exported activity here stops
                                    // both the launch and the follow-up post.
                                    if (openActivityInfo != null && !openActivityInfo.exported) {
                                        LogUtil.warn("NotifyOpenClientTask", "activity is not exported : " + openActivityInfo.toString());
                                        return;
                                    }
                                    context4.startActivity(parsedIntent);
                                } catch (Exception e2) {
                                    LogUtil.error("NotifyOpenClientTask", "open activity error : " + intentUri, e2);
                                }
                                PushTask pushTask = new PushTask(6, this, openClickInfo);
                                Handler handler = TaskManager.handler;
                                if (handler != null) {
                                    handler.post(pushTask);
                                }
                                return;
                            }
                        }
                        String openUrl = openClickInfo.content;
                        if (!openUrl.startsWith("http://") && !openUrl.startsWith("https://")) {
                            LogUtil.warn("NotifyOpenClientTask", "url not legal");
                        } else {
                            Uri openUri = Uri.parse(openUrl);
                            Intent openViewIntent = new Intent("android.intent.action.VIEW", openUri);
                            openViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            putMapExtras(openViewIntent, openClickInfo.extras);
                            try {
                                // A failed start is only logged, so the follow-up below still
                                // runs.
                                context4.startActivity(openViewIntent);
                            } catch (Exception e3) {
                                LogUtil.warn("NotifyOpenClientTask", "startActivity error : " + openUri);
                            }
                        }
                        PushTask pushTask2 = new PushTask(6, this, openClickInfo);
                        Handler handler2 = TaskManager.handler;
                        if (handler2 != null) {
                            handler2.post(pushTask2);
                        }
                        return;
                    }
                    // Skip type 1 runs a PushTask built with the context and extras on a new
                    // thread, then posts the same follow-up as the other types.
                    new Thread(new PushTask(this, context4, openClickInfo.extras)).start();
                    PushTask pushTask3 = new PushTask(6, this, openClickInfo);
                    Handler handler3 = TaskManager.handler;
                    if (handler3 != null) {
                        handler3.post(pushTask3);
                    }
                    return;
                }
                // A command for another package is only logged; nothing is cancelled or reported.
                LogUtil.warn("NotifyOpenClientTask", "notify is " + openClickInfo + " ; isMatch is " + isOwnPackageOpen);
                return;
            case 9:
                BindCommand bindCommand2 = (BindCommand) command;
                LogUtil.info("OnBindTask", "doTask,订阅APP结果 = " + bindCommand2.code + " clientToken= " + bindCommand2.clientToken);
                // For the bind result, ClientManager stores the code, app id, client token and
                // extra before BackgroundTask is posted with the token and the command.
                ClientManager.getInstance().setBindState(bindCommand2.code, bindCommand2.appId, bindCommand2.clientToken, bindCommand2.extra);
                TaskManager.post(new BackgroundTask(this, bindCommand2.clientToken, bindCommand2, 0));
                return;
            case 10:
                Context context5 = this.context;
                LogUtil.info("OnClearCacheTask", "delete push info " + context5.getPackageName());
                // Every key in the push cache preferences file is cleared, opened in private mode
                // through the context from ContextProvider.wrap; a null editor skips the clear,
                // but both log lines still run.
                SharedPreferences.Editor editor = ContextProvider.wrap(context5).context.getSharedPreferences("com.vivo.push.cache", Context.MODE_PRIVATE).edit();
                if (editor != null) {
                    editor.clear();
                    PrefsHelper.commit(editor);
                }
                LogUtil.info("SpCache", "system cache is cleared");
                LogUtil.info("SystemCache", "sp cache is cleared");
                return;
            case 11:
                // Deletion results reuse the type-4 parsing, but remove cached tags and clear the
                // alias instead of adding them.
                deleteTags(command);
                return;
            case 12:
                DispatcherCommand dispatcherCommand = (DispatcherCommand) command;
                int environment = dispatcherCommand.environment;
                int area = dispatcherCommand.area;
                // Environment and area are stored as given, under separate keys, with no range
                // check.
                PrefsHelper.getInstance().putInt("key_dispatch_environment", environment);
                PrefsHelper.getInstance().putInt("key_dispatch_area", area);
                LogUtil.info("OnDispatcherReceiveTask", "environment  and area=" + environment + "  ; " + area);
                return;
            case 13:
                // Notify and notify-open commands are forwarded unchanged to PushTask built with 7
                // and 8 respectively.
                TaskManager.post(new PushTask(7, this, (NotifyCommand) command));
                return;
            case 14:
                TaskManager.post(new PushTask(8, this, (NotifyOpenCommand) command));
                return;
            case 15:
                MessageCommand messageCommand = (MessageCommand) command;
                MessageItem messageItem = messageCommand.messageItem;
                // The acknowledgement comes before verification and only for item type 0, so a
                // type-0 message is acknowledged even when its signature then fails.
                if (messageItem != null && messageItem.type == 0) {
                    MessageIdCommand messageIdCommand2 = new MessageIdCommand(String.valueOf(messageCommand.messageId));
                    ClientManager.getInstance().sendCommand(messageIdCommand2);
                }
                ClientManager.getInstance();
                Context context6 = this.context;
                // The signed text falls back from content to the item's getContent(), then to null
                // when there is no item; a mismatch sets errorCode 1021.
                if (!BaseTask.verify(SecurityUtil.getPublicKey(context6), TextUtils.isEmpty(messageCommand.content) ? messageCommand.messageItem == null ? null : messageCommand.messageItem.getContent() : messageCommand.content, messageCommand.signature)) {
                    this.errorCode = 1021;
                    return;
                }
                // This check comes after verification, so a null item only reaches it when the
                // signature matched; it then ends with errorCode 2807.
                if (messageItem == null) {
                    this.errorCode = 2807;
                    LogUtil.warn("OnMessageTask", " message is null");
                    return;
                } else if (messageItem.type == 1) {
                    LogUtil.info("OnMessageTask", "tragetType is Expired msg =" + messageItem.messageId);
                    this.callback.onTransmissionMessageExpired(messageItem);
                    this.errorCode = 0;
                    return;
                } else if (messageItem.type == 2) {
                    LogUtil.info("OnMessageTask", "call message arrived" + messageItem.messageId);
                    PushCallback pushCallback2 = this.callback;
                    // Call messages need a callback implementing CallMessageCallback; any other
                    // callback, null included, yields errorCode 2816 and nothing is delivered.
                    if (!(pushCallback2 instanceof CallMessageCallback)) {
                        this.errorCode = 2816;
                        return;
                    }
                    // The id becomes decimal text and the payload comes from callContent, not from
                    // the item's regular content.
                    CallMessage callMessage = new CallMessage();
                    callMessage.messageId = String.valueOf(messageItem.messageId);
                    callMessage.content = messageItem.callContent;
                    ((CallMessageCallback) pushCallback2).onCallMessage(callMessage);
                    this.errorCode = 0;
                    return;
                } else {
                    LogUtil.info("OnMessageTask", "tragetType is " + messageItem.targetType + " ; messageId is " + messageItem.messageId);
                    this.callback.onTransmissionMessage(context6, messageItem);
                    this.errorCode = 0;
                    return;
                }
            default:
                // A null command is logged and dropped before the cast, as in case 0.
                if (command == null) {
                    LogUtil.warn("OnNotificationArrivedTask", "command is null");
                    return;
                }
                NotificationArrivedCommand notificationArrivedCommand = (NotificationArrivedCommand) command;
                Context context7 = this.context;
                // The receiver check uses a different action string from the type-1 branch, and
                // its result is also handed to NotificationArrivedTask.
                boolean hasReceiver = PushSender.hasReceiver(context7, context7.getPackageName(), "com.vivo.pushservice.action.RECEIVE");
                e1_2 providerRef2 = PushHolder.provider;
                // Without a receiver the notification is only handled when its item allows showing in foreground
                if (hasReceiver || (notificationArrivedCommand.notifyItem != null && notificationArrivedCommand.notifyItem.showInForeground)) {
                    // The message id is acknowledged before verification, so a command whose
                    // signature then fails is both acknowledged and reported as 1021.
                    MessageIdCommand messageIdCommand3 = new MessageIdCommand(String.valueOf(notificationArrivedCommand.messageId));
                    ClientManager.getInstance().sendCommand(messageIdCommand3);
                    ClientManager.getInstance().getClass();
                    if (BaseTask.verify(SecurityUtil.getPublicKey(context7), TextUtils.isEmpty(notificationArrivedCommand.content) ? notificationArrivedCommand.notifyItem == null ? null : NotifyUtil.extractContent(notificationArrivedCommand.notifyItem) : notificationArrivedCommand.content, notificationArrivedCommand.signature)) {
                        NotifyItem notifyItem4 = notificationArrivedCommand.notifyItem;
                        if (notifyItem4 != null) {
                            LogUtil.info("OnNotificationArrivedTask", "targetType is " + notifyItem4.targetType + " ; target is " + notifyItem4.target);
                            // Display work runs on TaskManager's handler through
                            // NotificationArrivedTask; a null handler drops it without any log.
                            NotificationArrivedTask notificationArrivedTask = new NotificationArrivedTask(this, notifyItem4, notificationArrivedCommand, hasReceiver);
                            Handler handler = TaskManager.handler;
                            if (handler != null) {
                                handler.post(notificationArrivedTask);
                            }
                            return;
                        }
                        // As in case 0, a verified command with no notify item is logged, toasted
                        // and reported as 1027.
                        LogUtil.warn("OnNotificationArrivedTask", "notify is null");
                        LogUtil.toast("通知内容为空，" + notificationArrivedCommand.messageId);
                        StatReporter.report(notificationArrivedCommand.messageId, 1027L);
                        return;
                    }
                    ReportCommand reportCommand4 = new ReportCommand(1021L);
                    HashMap failParams = new HashMap();
                    failParams.put("messageID", String.valueOf(notificationArrivedCommand.messageId));
                    String appId4 = ((PushCache) providerRef2.e()).getAppId();
                    if (!TextUtils.isEmpty(appId4)) {
                        failParams.put("remoteAppId", appId4);
                    }
                    reportCommand4.params = failParams;
                    ClientManager.getInstance().sendCommand(reportCommand4);
                    LogUtil.info("OnNotificationArrivedTask", "vertifyMsg not match =" + notificationArrivedCommand.messageId);
                    return;
                }
                // With neither a receiver nor foreground display, the message is not shown or
                // acknowledged; a 2101 report with the message id and, when non-empty, the app id
                // is sent instead.
                ReportCommand reportCommand5 = new ReportCommand(2101L);
                HashMap hiddenParams = new HashMap();
                hiddenParams.put("messageID", String.valueOf(notificationArrivedCommand.messageId));
                String appId5 = ((PushCache) providerRef2.e()).getAppId();
                if (!TextUtils.isEmpty(appId5)) {
                    hiddenParams.put("remoteAppId", appId5);
                }
                reportCommand5.params = hiddenParams;
                ClientManager.getInstance().sendCommand(reportCommand5);
                LogUtil.info("OnNotificationArrivedTask", "PushMessageReceiver " + context7.getPackageName() + " isMsgNoShowOnForeground :" + notificationArrivedCommand.messageId);
                return;
        }
    }

    /** Handles the result of a delete-tags/alias command and updates the cached tags and alias. */
    private final void deleteTags(Command command) {
        // Results are parsed exactly as in the type-4 branch; the differences are that the tag
        // cache loses keys and the alias is cleared only on a match.
        TagsCommand tagsCommand = (TagsCommand) command;
        List<String> successItems = tagsCommand.successTags;
        List<String> failItems = tagsCommand.failTags;
        ArrayList succeededTags = new ArrayList();
        ArrayList succeededAliases = new ArrayList();
        ArrayList failedTags = new ArrayList();
        ArrayList failedAliases = new ArrayList();
        int resultCode = tagsCommand.errorCode;
        LogUtil.debug("OnDelTagsTask", "doTask,删除成功的标签 = " + successItems + " 删除失败的= " + failItems + " 错误码= " + resultCode);
        String requestId = tagsCommand.requestId;
        // Prefix removal uses replace, so every occurrence of "tag/" or "ali/" is stripped, and
        // entries with neither prefix are dropped.
        if (successItems != null) {
            for (String item : successItems) {
                if (item.startsWith("ali/")) {
                    succeededAliases.add(item.replace("ali/", ""));
                } else if (item.startsWith("tag/")) {
                    succeededTags.add(item.replace("tag/", ""));
                }
            }
        }
        if (failItems != null) {
            for (String item : failItems) {
                if (item.startsWith("ali/")) {
                    failedAliases.add(item.replace("ali/", ""));
                } else if (item.startsWith("tag/")) {
                    failedTags.add(item.replace("tag/", ""));
                }
            }
        }
        e1_2 providerRef = PushHolder.provider;
        // Tag results are processed only when at least one tag appears in either list.
        if (succeededTags.size() > 0 || failedTags.size() > 0) {
            LogUtil.debug("OnDelTagsTask", "doTask1,删除成功的别名 = " + succeededTags + " 删除失败的别名= " + failedTags + " 错误码= " + resultCode);
            if (succeededTags.size() > 0) {
                ClientManager.getInstance();
                try {
                    if (succeededTags.size() > 0) {
                        String tags = ((PushCache) providerRef.e()).store.getString("APP_TAGS", null);
                        JSONObject jsonObject;
                        // An absent cache starts empty, so removals find nothing and an empty
                        // object is written back.
                        if (TextUtils.isEmpty(tags)) {
                            jsonObject = new JSONObject();
                        } else {
                            jsonObject = new JSONObject(tags);
                        }
                        for (String tag : (ArrayList<String>) succeededTags) {
                            // Removing a tag that is not cached does nothing: a cache holding a
                            // and b with successes ["tag/b", "tag/c"] leaves only a.
                            jsonObject.remove(tag);
                        }
                        String json = jsonObject.toString();
                        if (TextUtils.isEmpty(json)) {
                            ((PushCache) providerRef.e()).clearTags();
                        } else {
                            ((PushCache) providerRef.e()).store.putString("APP_TAGS", json);
                        }
                    }
                } catch (JSONException e) {
                    // Malformed stored JSON clears every cached tag rather than keeping the
                    // unreadable value.
                    e.printStackTrace();
                    ((PushCache) providerRef.e()).clearTags();
                }
            }
            ClientManager.getInstance().updateTagResult(tagsCommand.requestId, resultCode);
            // TagAliasTask receives the delete result, with 0 marking tags.
            TaskManager.post(new TagAliasTask(this, resultCode, succeededTags, failedTags, requestId, 0));
        }
        if (succeededAliases.size() > 0 || failedAliases.size() > 0) {
            LogUtil.debug("OnDelTagsTask", "doTask1,删除成功的标签 = " + succeededTags + " 删除失败的标签= " + failedTags + " 错误码= " + resultCode);
            if (succeededAliases.size() > 0) {
                ClientManager clientManager = ClientManager.getInstance();
                // The current alias is cleared only when a deleted alias equals it; deleting a
                // different alias leaves ClientManager and APP_ALIAS alone. The parsed lists never
                // hold null, so a null current alias never matches.
                if (succeededAliases.contains(clientManager.alias)) {
                    clientManager.alias = null;
                    ((PushCache) providerRef.e()).store.remove("APP_ALIAS");
                }
            }
            ClientManager.getInstance().updateTagResult(tagsCommand.requestId, resultCode);
            // The last argument 1 marks this TagAliasTask as the alias result.
            TaskManager.post(new TagAliasTask(this, resultCode, succeededAliases, failedAliases, requestId, 1));
        }
    }

    /** Copies every entry with a non-null key into the intent's string extras. */
    public static void putMapExtras(Intent intent, Map<String, String> map) {
        // A null map returns without touching the intent.
        if (map == null || map.entrySet() == null) {
            return;
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Null entries and null keys are skipped, while a null value is still put as a null
            // string extra.
            if (entry != null && entry.getKey() != null) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
    }
}
