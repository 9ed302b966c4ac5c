/*
 * Runs one frame through the service's preprocessing, the IdentityFace image step and, if present,
 * the debug service, in that order.
 */
package com.alrodor.identity.service;

import com.alrodor.identity.base.algorithm.IDFrame;
import com.alrodor.identity.base.log.xLogger;
import com.alrodor.identity.service.algorithm.IdentityFace;

public final class ProcessFrameTask extends FrameTask {

    public final IdentityFaceService service;

    public ProcessFrameTask(IdentityFaceService service, IDFrame frame) {
        super(frame);
        this.service = service;
    }

    @Override
    public void run() {
        try {
            service.preProcess();
            IdentityFace.processImage(frame);
            if (service.mDebugToolIdentityFaceService != null) {
                service.mDebugToolIdentityFaceService.processImage(frame);
            }
        } catch (Throwable e) {
            xLogger.e("IdentityFaceService IdentityFace processImage error :" + e.getMessage());
        } finally {
            // Cleared in finally, so the service's processing flag is released whether processing
            // succeeded or threw.
            service.mImageProcessing.set(false);
        }
    }
}
