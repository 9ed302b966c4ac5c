package com.FentaVik.www;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.flutter.plugin.common.MethodChannel;

/** Test helper: sends a method call through MainActivity's engine, as Dart would, and keeps the reply. */
public final class MethodReplies implements MethodChannel.Result {
    public boolean answered;
    public boolean notImplemented;
    public Object value;
    public String errorCode;
    public String errorMessage;

    public static MethodReplies send(MainActivity activity, String channel, String method, Object arguments) {
        MethodReplies reply = new MethodReplies();
        new MethodChannel(activity.getFlutterEngine().getDartExecutor(), channel).invokeMethod(method, arguments, reply);
        return reply;
    }

    /** Runs the main looper until the reply arrives (work posted back from another thread), or fails after 10 s. */
    public MethodReplies await() throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!answered && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        if (!answered) {
            throw new AssertionError("no reply");
        }
        return this;
    }

    @Override
    public void success(Object result) {
        answered = true;
        value = result;
    }

    @Override
    public void error(String code, String message, Object details) {
        answered = true;
        errorCode = code;
        errorMessage = message;
    }

    @Override
    public void notImplemented() {
        answered = true;
        notImplemented = true;
    }
}
