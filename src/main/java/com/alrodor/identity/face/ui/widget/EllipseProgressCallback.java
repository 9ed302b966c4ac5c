package com.alrodor.identity.face.ui.widget;

/**
 * Ticks of EllipseHoleView's timed progress ring.
 */
public interface EllipseProgressCallback {
    void onProgress(int progress);

    void onFinish();
}
