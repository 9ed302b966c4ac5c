/*
 * Runs one of several unrelated background jobs chosen by the final taskType, reusing the three
 * untyped fields firstArg, secondArg and target, whose meaning depends on that type. A constructor
 * fixes the type and fills the fields, and the task is then handed to whatever thread, executor or
 * handler calls run. The jobs deliver push registration and bind results, run a Looper thread,
 * save a camera image to a file, run a Callable and route its outcome to an OperationCallback,
 * store a received push token in shared preferences, rename a worker thread around a runnable,
 * hand a supplier's result to a handler, handle a Flutter MethodCall, start a view animation, and
 * dispatch an event. Results and errors leave through the callbacks, handlers or executors held in
 * the fields, not through return values.
 */
package app.push;

import app.camera.dispatch.DispatchRunnable;

import io.flutter.plugin.common.MethodCall;

import app.camera.CameraRequest;
import app.camera.RequestKey;

import app.callback.KeyEventDispatcher;

import app.push2.OperationCallback;
import app.push2.PushException;

import app.push.message.DispatchTask;

import app.push.task.LooperHandler;
import app.push.task.PushTask;

import app.push.callback.PushCallback;

import app.bridge2.AppInfo;
import app.bridge2.AppInfoStore;
import app.bridge2.AssembleUtils;
import app.bridge2.AssemblePushType;
import app.bridge2.DispatchHolder;

import app.push.util.AnimationConfig;
import app.push.util.PushCommonUtils;
import app.push.util.PushExecutor;
import app.push.util.ReflectUtils;
import app.push.util.TaskRunnable;

import app.push.command.BindCommand;

import app.camera.holder.CameraHolder;

import app.log.Logger2;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.Image;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import app.method.CreationParams;
import app.method.ErrorReporter;
import app.method.MethodHandler;
import app.method.MethodRegistry;

import app.view.Transition;
import app.view.ViewHelper;

import app.event.Event;
import app.event.EventRegistry;

import app.result.MethodResult;

import app.async.ResultHolder;
import app.async.ResultSupplier;

import app.runner.ResultRunnable;

public final class BackgroundTask implements Runnable
{
    /**
     * Chooses the branch in run: types 0 to 8 each have their own case, and every other value,
     * negative ones included, falls to the default event dispatch.
     */
    public final int taskType;

    /**
     * These slots are cast in run according to taskType; they are public and not final, so a task
     * built with the no-argument constructor needs them assigned before run.
     */
    public Object firstArg;
    public Object secondArg;
    public Object target;

    /**
     * Builds a type 6 task with every field null, so firstArg, secondArg and target must be set
     * before run.
     */
    public BackgroundTask() {
        this.taskType = 6;
    }

    /**
     * The parameters are rotated into the fields: the first goes to target, the second to firstArg
     * and the third to secondArg. For example, a type 0 task built here takes the CommandTask
     * first, then the token, then the BindCommand.
     */
    public BackgroundTask(Object firstArg, Object secondArg, Object target, int taskType) {
        this.taskType = taskType;
        this.target = firstArg;
        this.firstArg = secondArg;
        this.secondArg = target;
    }

    /**
     * Stores the parameters in declared order, unlike the four-argument overload, which rotates
     * them.
     */
    public BackgroundTask(Object firstArg, Object secondArg, Object target, int taskType, boolean flag) {
        this.taskType = taskType;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.target = target;
    }

    /**
     * Fills the fields to match the casts in case 5: executor in secondArg, thread name in
     * firstArg, runnable in target.
     */
    public BackgroundTask(PushExecutor pushExecutor, String threadName, Runnable runnable) {
        this.taskType = 5;
        this.secondArg = pushExecutor;
        this.firstArg = threadName;
        this.target = runnable;
    }

    /**
     * Fills firstArg, secondArg and target with the view, animation config and animator that case
     * 8 reads.
     */
    public BackgroundTask(View rootView, Transition transition, AnimationConfig animationConfig, ValueAnimator valueAnimator) {
        this.taskType = 8;
        this.firstArg = rootView;
        this.secondArg = animationConfig;
        this.target = valueAnimator;
    }

    @Override
    public final void run() {
        Handler handler;
        switch (this.taskType) {
            case 0:
                // Reports registration, then binding, to the CommandTask's callback on the current
                // thread; a null or empty token skips onReceiveRegId, but onBind still runs with
                // the command's code and app id.
                CommandTask commandTask = (CommandTask) this.target;
                String token = (String) this.firstArg;
                if (!TextUtils.isEmpty(token)) {
                    commandTask.callback.onReceiveRegId(commandTask.context, token);
                }
                PushCallback pushCallback = commandTask.callback;
                Context context = commandTask.context;
                BindCommand bindCommand = (BindCommand) this.secondArg;
                pushCallback.onBind(context, bindCommand.code, bindCommand.appId);
                return;
            case 1:
                // Makes the current thread a Looper thread, so it must not already have a looper,
                // or prepare throws. The PushTask is queued on the new looper before loop starts,
                // so it runs inside the loop, and loop blocks until the looper quits.
                Looper.prepare();
                LooperHandler latchLooperHandler = new LooperHandler(1, Looper.myLooper(), this);
                latchLooperHandler.post(new PushTask(9, this, latchLooperHandler));
                Looper.loop();
                return;
            case 2:
                File file = (File) this.secondArg;
                CameraRequest cameraRequest = (CameraRequest) ((CameraHolder) this.target).camera;
                Image image = (Image) this.firstArg;
                // Only plane 0 is copied; get moves the buffer position to its limit, so the bytes
                // are read exactly once.
                ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                byte[] bytes = new byte[buffer.remaining()];
                buffer.get(bytes);
                FileOutputStream fileOutputStream = null;
                try {
                    try {
                        fileOutputStream = new FileOutputStream(file);
                        fileOutputStream.write(bytes);
                        String absolutePath = file.getAbsolutePath();
                        TaskRunnable taskRunnable = cameraRequest.taskRunnable;
                        RequestKey requestKey = cameraRequest.requestKey;
                        handler = (Handler) taskRunnable.handler;
                        // On success the absolute path is posted to the request's handler, so the
                        // result is delivered on that handler's thread rather than this one.
                        DispatchRunnable runnable = new DispatchRunnable(23, requestKey, absolutePath);
                        handler.post(runnable);
                        image.close();
                    } catch (IOException e) {
                        cameraRequest.taskRunnable.reportError(cameraRequest.requestKey, "IOError", "Failed saving image");
                        image.close();
                        if (fileOutputStream == null) {
                            return;
                        }
                    }
                    // Reached after a successful write or after a failed write with an open
                    // stream; a failed close is reported separately as cameraAccess with the
                    // exception message.
                    try {
                        fileOutputStream.close();
                        return;
                    } catch (IOException e2) {
                        String message = e2.getMessage();
                        cameraRequest.taskRunnable.reportError(cameraRequest.requestKey, "cameraAccess", message);
                        return;
                    }
                }
                catch (Throwable th) {
                    image.close();
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e3) {
                            String message2 = e3.getMessage();
                            cameraRequest.taskRunnable.reportError(cameraRequest.requestKey, "cameraAccess", message2);
                        }
                    }
                    throw th;
                }
            case 3:
                // Runs the Callable on the current thread and passes its outcome to the
                // OperationCallback through the secondary executor, so the callback runs wherever
                // that executor runs tasks.
                OperationCallback operationCallback = (OperationCallback) this.secondArg;
                DispatchHolder dispatchHolder = (DispatchHolder) this.target;
                try {
                    Callable callable = (Callable) this.firstArg;
                    ((Executor) dispatchHolder.secondary).execute(new PushTask(operationCallback, callable.call(), 24, false));
                    return;
                } catch (PushException e4) {
                    ((Executor) dispatchHolder.secondary).execute(new DispatchTask(operationCallback, e4.code, e4.msg));
                    return;
                } catch (Exception e5) {
                    // A PushException that arrives as the cause of another exception is unwrapped,
                    // and its own code and message are reported; any other failure is reported
                    // with the fixed code 8003003 and the exception's message.
                    if (!(e5.getCause() instanceof PushException)) {
                        ((Executor) dispatchHolder.secondary).execute(new DispatchTask(operationCallback, 8003003, e5.getMessage()));
                        return;
                    }
                    PushException pushException = (PushException) e5.getCause();
                    ((Executor) dispatchHolder.secondary).execute(new DispatchTask(operationCallback, pushException.code, pushException.msg));
                    return;
                }
            case 4:
                // A null or empty input string ends the task with nothing logged or stored.
                if (TextUtils.isEmpty((String) this.firstArg)) {
                    return;
                }
                // The first non-empty item starting with token: wins, and only the text after its
                // first colon is kept. For example, "a~token:xyz~b" gives xyz, and "token:p:q"
                // gives p:q.
                String assembleToken = "";
                for (String item : ((String) this.firstArg).split("~")) {
                    if (!TextUtils.isEmpty(item) && item.startsWith("token:")) {
                        assembleToken = item.substring(item.indexOf(":") + 1);
                        break;
                    }
                }
                // With no matching item the token stays empty; this is logged, and the task ends
                // without writing preferences or calling onTokenUpdated.
                if (TextUtils.isEmpty(assembleToken)) {
                    Logger2.info("ASSEMBLE_PUSH : receive incorrect token");
                    return;
                }
                Logger2.info("ASSEMBLE_PUSH : receive correct token");
                Context appContext = (Context) this.secondArg;
                AssemblePushType pushType = (AssemblePushType) this.target;
                // Locking AssembleUtils.class serialises this preference update with any other
                // code that locks the same class.
                synchronized (AssembleUtils.class) {
                    String tokenKey = AssembleUtils.getTokenKey(pushType);
                    // Without a key for this push type nothing is written, but onTokenUpdated is
                    // still called once the lock is released.
                    if (TextUtils.isEmpty(tokenKey)) {
                        Logger2.info("ASSEMBLE_PUSH : can not find the key of token used in sp file");
                    } else {
                        SharedPreferences.Editor editor = appContext.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE).edit();
                        editor.putString(tokenKey, assembleToken).putString("last_check_token", ((AppInfo) AppInfoStore.getInstance(appContext).appInfo).checkToken);
                        // Only these two push types also record a version, under the token key
                        // plus _version. The version is read by reflection from a static field; if
                        // that lookup fails, the exception is logged and 0 is stored.
                        if (pushType == AssemblePushType.ASSEMBLE_PUSH_FTOS || pushType == AssemblePushType.ASSEMBLE_PUSH_FCM) {
                            String versionKey = AssembleUtils.getTokenKey(pushType) + "_version";
                            Object versionCode = null;
                            try {
                                versionCode = ReflectUtils.getStaticField(PushCommonUtils.loadClassCompat(null, "com.xiaomi.assemble.control.AssembleConstants"),
                                        "ASSEMBLE_VERSION_CODE", null);
                            } catch (Exception e) {
                                Log.w("JavaCalls",
                                        "Meet exception when call getStaticField 'ASSEMBLE_VERSION_CODE' in com.xiaomi.assemble.control.AssembleConstants, "
                                        + e);
                            }
                            Integer version = (Integer) versionCode;
                            editor.putInt(versionKey, version != null ? version.intValue() : 0);
                        }
                        // The syncing marker is cleared in the same edit as the token. apply
                        // updates the in-memory preferences at once and writes the file in the
                        // background.
                        editor.putString("syncingToken", "");
                        editor.apply();
                        Logger2.info("ASSEMBLE_PUSH : update sp file success!");
                    }
                }
                AssembleUtils.onTokenUpdated((Context) this.secondArg);
                return;
            case 5:
                PushExecutor pushExecutor = (PushExecutor) this.secondArg;
                // The thread takes the task name before the runnable runs; the name is reset only if the
                // runnable returns without throwing.
                pushExecutor.renameThread((String) this.firstArg);
                ((Runnable) this.target).run();
                pushExecutor.resetThreadName();
                return;
            case 6:
                // Any exception from the supplier is dropped and null is posted instead, so the
                // ResultHolder cannot tell a failure from a null result; it receives the value on
                // the target handler's thread.
                Object result = null;
                try {
                    result = ((ResultSupplier) this.firstArg).call();
                } catch (Exception e) {
                }
                ((Handler) this.target).post(new ResultRunnable(17, (ResultHolder) this.secondArg, result));
                return;
            case 7:
                try {
                    // Each rejected call, and any exception thrown while building or invoking the
                    // handler, goes to logException, which needs an ErrorReporter in secondArg.
                    MethodCall methodCall = (MethodCall) this.firstArg;
                    if (methodCall == null) {
                        logException(new IllegalArgumentException("Method call arguments are null"));
                        return;
                    }
                    Object arguments = methodCall.arguments;
                    if (arguments == null) {
                        logException(new IllegalArgumentException("Method call arguments are null"));
                        return;
                    } else if (!(arguments instanceof Map)) {
                        logException(new IllegalArgumentException("Method call arguments must be a Map"));
                        return;
                    } else {
                        Object options = ((Map) arguments).get("options");
                        // A missing or non-Map options entry becomes an empty HashMap, so
                        // CreationParams is given a map in every case.
                        CreationParams creationParams = new CreationParams(options instanceof Map ? (Map) options : new HashMap());
                        MethodHandler methodHandler = MethodRegistry.createHandler((MethodRegistry) this.target, creationParams);
                        methodHandler.invoke(creationParams, new KeyEventDispatcher(this, methodHandler, creationParams, 21, false));
                        return;
                    }
                } catch (Exception e2) {
                    logException(e2);
                    return;
                }
            case 8:
                // The config is applied to the view before the animator is started.
                ViewHelper.applyAnimation((View) this.firstArg, (AnimationConfig) this.secondArg);
                ((ValueAnimator) this.target).start();
                return;
            default:
                // Covers taskType 9 and above, and negative values. The event is dispatched while
                // holding the lock on the shared EventRegistry.eventRegistry object, and
                // success(null) is sent only after the lock is released; if dispatch throws, no
                // success is sent.
                synchronized (EventRegistry.eventRegistry) {
                    EventRegistry.dispatchEvent((EventRegistry) this.target, (Event) this.firstArg);
                }
                ((MethodResult) this.secondArg).success(null);
                return;
        }
    }

    /**
     * Sends e to the ErrorReporter in secondArg with a fixed title, the exception message (or
     * Unknown error when it has none) and the full stack trace as details.
     */
    public void logException(Exception e) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        e.printStackTrace(printWriter);
        String message = e.getMessage() != null ? e.getMessage() : "Unknown error";
        ((ErrorReporter) this.secondArg).error("Exception encountered", message, stringWriter.toString());
    }
}
