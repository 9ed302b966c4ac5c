package com.heytap.msp.push.service;

import service.CallbackService;
import android.content.Intent;
import android.os.IBinder;

/** Stand-in for the closed push SDK's processing service that data-message intents are forwarded to. */
public class DataMessageCallbackService extends CallbackService {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
