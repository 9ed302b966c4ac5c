/*
 * Sends the final result code and data to every registered callback. Then, if the websocket switch
 * is on, it asks the service to finish the WebSocket session, so results are reported before the
 * session is closed.
 */
package com.alrodor.identity.service;

import com.alrodor.identity.base.IdentityFaceCallback;
import com.alrodor.identity.platform.IdentityCenter;

import java.util.Map;

public final class FaceCompleteTask implements Runnable {

    public final IdentityFaceService service;
    public final int                 resultCode;
    public final Map                 resultData;

    public FaceCompleteTask(IdentityFaceService service, int resultCode, Map resultData) {
        this.service = service;
        this.resultCode = resultCode;
        this.resultData = resultData;
    }

    @Override
    public void run() {
        for (IdentityFaceCallback callback : service.identityFaceCallbacks) {
            callback.onComplete(resultCode, resultData);
        }
        if (IdentityCenter.getInstance().isWebsocketSwitch()) {
            service.finishWss();
        }
    }
}
