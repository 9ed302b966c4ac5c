package com.alrodor.identity.base.algorithm.doc;

/**
 * What the card detector reports while it processes frames.
 */
public interface IDocDelegate {
    void handleEvent(int evtCode, String evtData);

    void handleFinish(int error, Info info);

    void handleUpdate(State state, Attr attr);
}
