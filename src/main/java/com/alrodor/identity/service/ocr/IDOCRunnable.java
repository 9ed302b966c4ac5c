/*
 * Wraps one frame as a Runnable that hands it to the native processImage call when run on a
 * handler thread.
 */
package com.alrodor.identity.service.ocr;

import com.alrodor.identity.base.algorithm.doc.Frame;

class IDOCRunnable implements Runnable{
    private static final String TAG = "IdentityRunnable";
    public Frame frame;
    public IDOCRunnable(Frame frame){
        this.frame = frame;
    }

    @Override
    public void run() {
        IdentityDoc.processImage(frame);
    }
}
