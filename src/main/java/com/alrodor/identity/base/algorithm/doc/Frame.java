/*
 * Holds one frame's bytes and layout. deepCopy clones the data, so later writes to the original
 * array leave the copy unchanged, and a null data stays null.
 */
package com.alrodor.identity.base.algorithm.doc;

/**
 * One camera frame for the card detector (frameMode 0 is NV21).
 */
public class Frame {
    public byte[] data;
    public int width;
    public int height;
    public int rotation;
    public int frameMode;

    public Frame(byte[] data, int width, int height, int rotation, int frameMode) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.frameMode = frameMode;
    }

    public Frame deepCopy() {
        return new Frame(data == null ? null : data.clone(), width, height, rotation, frameMode);
    }
}
