package com.alrodor.identity.base.algorithm.doc;

/**
 * The card's corners in the frame (x, y of top-left, top-right, bottom-right, bottom-left) and
 * the share of the frame it covers.
 */
public class Attr {
    public float[] points;
    public float coverage;

    public Attr(float[] points, float coverage) {
        this.points = points;
        this.coverage = coverage;
    }
}
