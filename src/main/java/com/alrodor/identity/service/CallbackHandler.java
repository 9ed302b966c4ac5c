/*
 * A Handler bound to the given Looper, so its messages are handled on that looper's thread.
 * Message codes other than 0 go to the default Handler handling.
 */
package com.alrodor.identity.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;

public final class CallbackHandler extends Handler {

    public CallbackHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            HashMap data = (HashMap) msg.obj;
        } else {
            super.handleMessage(msg);
        }
    }
}
