// Stand-in for the push core's Meizu receiver (closed push SDK, no registry serves it): it hands
// the Meizu notification events to the Meizu adapter.
package com.brinomex.privates.push.platform.meizu.callback;

import android.content.Context;

import com.brinomex.privates.push.platform.meizu.business.MTMeizuBusiness;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;

public class MTMeizuCallback extends MzPushMessageReceiver {

    @Override
    public void onNotificationArrived(Context context, MzPushMessage message) {
        MTMeizuBusiness.getInstance().onNotificationMessage(context, 3002, message);
    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage message) {
        MTMeizuBusiness.getInstance().onNotificationMessage(context, 3003, message);
    }

    @Override
    public void onNotificationDeleted(Context context, MzPushMessage message) {
        MTMeizuBusiness.getInstance().onNotificationMessage(context, 3004, message);
    }
}
