package com.alrodor.identity.base.algorithm;

/**
 * Set-up of the face algorithm: the folder holding its models and the '#'-separated action keys
 * (LivenessActionEnum) to be performed.
 */
public class IdentityAlgConfig {
    public String modelPath;
    public String actionSeq;

    public IdentityAlgConfig(String modelPath, String actionSeq) {
        this.modelPath = modelPath;
        this.actionSeq = actionSeq;
    }
}
