package com.alrodor.identity.base.algorithm;

/**
 * What the algorithm reports with a state: the camera frame's index and its measurements as
 * JSON.
 */
public class IdentityFaceAttr {
    public int index;
    public String algResult;

    public IdentityFaceAttr(int index, String algResult) {
        this.index = index;
        this.algResult = algResult;
    }
}
