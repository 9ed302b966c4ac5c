package com.alrodor.identity.base.algorithm;

/**
 * One camera frame for the face algorithm: raw bytes (frameMode 0 is NV21), size, rotation in
 * degrees, and, for a best frame, the action it shows (frameType 1 best, 2 far, 3 near, 4 mouth,
 * 5 left, 6 right, 7 blink).
 */
public class IDFrame {
    public byte[] data;
    public int width;
    public int height;
    public int rotation;
    public int frameMode;
    public int frameType;

    public IDFrame(byte[] data, int width, int height, int rotation, int frameMode) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.frameMode = frameMode;
    }

    public IDFrame copy(int frameType) {
        IDFrame frame = new IDFrame(data == null ? null : data.clone(), width, height, rotation, frameMode);
        frame.frameType = frameType;
        return frame;
    }
}
