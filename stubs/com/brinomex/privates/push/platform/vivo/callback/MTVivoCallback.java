// Stand-in for the push core's vivo receiver (closed push SDK, no registry serves it): the vivo
// push client delivers a notification that arrives while the app is in front (extra "message", a
// VivoMessage) with the client's receive action; it goes to the vivo adapter.
package com.brinomex.privates.push.platform.vivo.callback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinomex.privates.push.platform.vivo.business.MTVivoBusiness;

import vivomodel.VivoMessage;

public class MTVivoCallback extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Object message = intent.getSerializableExtra("message");
        if (message instanceof VivoMessage) {
            MTVivoBusiness.getInstance().onForegroundMessageArrived((VivoMessage) message);
        }
    }
}
