// A minified class of the push SDK merged with Flutter embedding parts, written from its callers.
// Kind 5 is a named channel's incoming-message handler: b is the channel
// (its codec decodes the message and encodes the answer), c the handler. Other kinds hold b and c
// for their owners; e caches the mouse-cursor icon map; n filters camera output sizes. Kind 13
// answers a support check: b is a one-element boolean array for the answer, c the latch released.
package com.xiaomi.push.service;

import android.util.Size;

import app.core.ServiceCore;

import channel.MessageHandlerCallback;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class j0_2 implements BinaryMessenger.BinaryMessageHandler, app.push2.OperationCallback {
    public static HashMap e;
    public final int kind;
    public final Object b;
    public final Object c;

    public j0_2(Object b, Object c, int kind, boolean flag) {
        this.kind = kind;
        this.b = b;
        this.c = c;
    }

    public j0_2(int kind, Object b, Object c) {
        this(b, c, kind, false);
    }

    @Override
    public void onSuccess(Object result) {
        ((boolean[]) b)[0] = Boolean.TRUE.equals(result);
        ((java.util.concurrent.CountDownLatch) c).countDown();
    }

    @Override
    public void onFailure(int code, String message) {
        ((java.util.concurrent.CountDownLatch) c).countDown();
    }

    @Override
    public void onMessage(Object message, BinaryMessenger.BinaryReply reply) {
        MessageCodec codec = (MessageCodec) ((ServiceCore) b).second;
        ((MessageHandlerCallback) c).onMessage(codec.decodeMessage((ByteBuffer) message),
                answer -> reply.reply(codec.encodeMessage(answer)));
    }

    /** The output sizes a camera reports for a format; no device quirk removes any here. */
    public Size[] n(Size[] sizes, int format) {
        return sizes.clone();
    }
}
