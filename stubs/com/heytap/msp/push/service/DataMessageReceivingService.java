package com.heytap.msp.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.push.message.DispatchTask;

/**
 * Stand-in for the closed push SDK's receiving service (no registry serves it): each started
 * intent is numbered and forwarded, off the main thread, to the processing service by the app's
 * DispatchTask (mode 0). The field a is the forwarding lock; a(Intent) builds the processing
 * intent.
 */
public class DataMessageReceivingService extends Service {
    public final Object a = new Object();
    public int messageCount;

    public Intent a(Intent intent) {
        if (intent == null) {
            return null;
        }
        Intent processing = new Intent(intent);
        processing.setClass(this, DataMessageCallbackService.class);
        return processing;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new Thread(new DispatchTask(this, intent, ++this.messageCount, 0)).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
