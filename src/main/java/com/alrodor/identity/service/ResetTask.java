/*
 * Resets IdentityFace and closes the current attempt.
 */
package com.alrodor.identity.service;

import com.alrodor.identity.base.log.xLogger;
import com.alrodor.identity.service.algorithm.IdentityFace;

public final class ResetTask implements Runnable {

    public final IdentityFaceService service;

    public ResetTask(IdentityFaceService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Reset
        try {
            IdentityFace.reset();
            // The counter advances only if a face was seen. Clearing the flag afterwards stops
            // repeated resets without a face from advancing it again.
            if (service.hasDetectFace) {
                service.attemptId++;
            }
            service.hasDetectFace = false;
        } catch (Throwable e) {
            xLogger.e("IdentityFaceService IdentityFace reset error :" + e.getMessage());
        }
    }
}
