package com.alrodor.identity.base.algorithm.doc;

/**
 * A completed detection: the frame that showed the card and its attributes.
 */
public class Info {
    public Frame frame;
    public Attr attr;

    public Info(Frame frame, Attr attr) {
        this.frame = frame;
        this.attr = attr;
    }
}
