package com.xiaomi.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the closed push SDK's connection service (no registry serves it). It is the Context
 * that the push utilities read their preferences and package facts from; it holds no connection.
 * a_16 is its service info: the package and the time it started.
 */
public class XMPushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public final long startTime = System.currentTimeMillis();

    public Object a_16() {
        return getPackageName() + "@" + startTime;
    }
}
