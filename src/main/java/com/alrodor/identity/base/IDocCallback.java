package com.alrodor.identity.base;

import android.graphics.Bitmap;

import com.alrodor.identity.base.algorithm.doc.Attr;
import com.alrodor.identity.base.algorithm.doc.Frame;
import com.alrodor.identity.base.algorithm.doc.State;

/**
 * Listener of the ID-card detection service: events (10 ready, -4 failure), detection states,
 * and the card image with its corners when detection completes. processImage lets a debug
 * listener see each frame.
 */
public interface IDocCallback {
    void onEvent(int eventCode, String eventData);

    void onComplete(Bitmap cardBitmap, Attr attr);

    void onStateUpdated(State state, Attr attr, Object extra);

    void processImage(Frame frame);
}
