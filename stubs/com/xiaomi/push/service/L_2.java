package com.xiaomi.push.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** Stand-in for the closed push SDK's receiver helper (no registry serves it): f reads a sticky broadcast. */
public final class L_2 {
    private L_2() {
    }

    public static Intent f(Context context, IntentFilter filter) {
        return context.registerReceiver(null, filter, Context.RECEIVER_NOT_EXPORTED);
    }
}
