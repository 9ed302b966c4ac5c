/*
 * Delivers one face-state change, as a Runnable, to every callback registered on the face service.
 * It then forwards the same state and attribute to the service's WebSocket sender when the central
 * WebSocket switch is on.
 */
package com.alrodor.identity.service;

import com.alrodor.identity.base.IdentityFaceCallback;
import com.alrodor.identity.base.algorithm.IdentityFaceAttr;
import com.alrodor.identity.platform.IdentityCenter;

/**
 * Task to handle face state update notification
 */
public final class FaceStateUpdateTask implements Runnable {
    public final IdentityFaceService faceService;
    public final int state;
    public final IdentityFaceAttr attr;

    public FaceStateUpdateTask(IdentityFaceService service, int state, IdentityFaceAttr attr) {
        this.faceService = service;
        this.state = state;
        this.attr = attr;
    }


    @Override
    public final void run() {
        // Callbacks run in list order on whichever thread executes this task, and each receives
        // the same state value and attr object.
        for (IdentityFaceCallback faceCallback : faceService.identityFaceCallbacks) {
            faceCallback.onFaceStateUpdate(state, attr);
        }

        // Send WebSocket messages only when the WebSocket switch is on
        if (IdentityCenter.getInstance().isWebsocketSwitch()) {
               faceService.sendWssMessage(state, attr);
        }
    }
}
