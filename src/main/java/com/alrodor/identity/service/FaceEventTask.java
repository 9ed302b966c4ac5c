/*
 * Sends one face event code to every callback in the service's list, on whichever thread runs this
 * task.
 */
package com.alrodor.identity.service;

import com.alrodor.identity.base.IdentityFaceCallback;

public final class FaceEventTask implements Runnable {

    public final IdentityFaceService service;
    public final int                 event;

    public FaceEventTask(IdentityFaceService service, int event) {
        this.service = service;
        this.event = event;
    }

    @Override
    public void run() {
        for (IdentityFaceCallback callback : service.identityFaceCallbacks) {
            callback.onFaceEventStated(event);
        }
    }
}
