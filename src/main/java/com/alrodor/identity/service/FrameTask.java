/*
 * Abstract Runnable base that holds one frame for subclasses to process.
 */
package com.alrodor.identity.service;

import com.alrodor.identity.base.algorithm.IDFrame;

public abstract class FrameTask implements Runnable {
    public IDFrame frame;

    public FrameTask(IDFrame frame) {
        this.frame = frame;
    }
}
