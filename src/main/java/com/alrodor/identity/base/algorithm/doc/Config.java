package com.alrodor.identity.base.algorithm.doc;

/**
 * Card detector settings from the algorithm config JSON: the least share of the frame a card
 * must cover, and how many frames in a row it must be seen.
 */
public class Config {
    public float minCoverage = 0.2f;
    public int stableFrames = 3;

    @Override
    public String toString() {
        return "Config{minCoverage=" + minCoverage + ", stableFrames=" + stableFrames + "}";
    }
}
